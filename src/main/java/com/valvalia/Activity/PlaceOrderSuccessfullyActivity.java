/*
 * Confirms a placed order and offers two buttons; either one starts a fresh task at the orders
 * list or at the dashboard, which drops the screens behind this one.
 */
package com.valvalia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valvalia.R;

/**
 * Tells that the order was placed, with ways on to the dashboard and to the user's orders.
 */
public class PlaceOrderSuccessfullyActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_successfully);
        findViewById(R.id.btnContinueShopping).setOnClickListener(this);
        findViewById(R.id.btnMyOrders).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only btnMyOrders opens MyOrderActivity; btnContinueShopping, the other view registered
        // here, falls through to DashboardActivity.
        Intent intent = new Intent(this, view.getId() == R.id.btnMyOrders ? MyOrderActivity.class : DashboardActivity.class);
        // CLEAR_TASK works only together with NEW_TASK and empties the current task, so Back from
        // the new screen cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
