/*
 * Shows the user's delivery addresses, one row each with name, address line and mobile number. A
 * tap on the whole row and a tap on its edit button both go to the one ItemClickListener, with the
 * tapped view and the row's position. The listener tells the two apart by the view's id. removeAt
 * drops a row from the list the adapter was given.
 */
package com.valvalia.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvalia.Pojo.MyAddressModelClass;
import com.valvalia.R;
import com.valvalia.Utils.ItemClickListener;

import java.util.ArrayList;

/**
 * <h1>PlaceOrderListAdapter</h1>
 *
 * <p>
 *     The user's delivery addresses. A tap on a row or on its edit button is reported with the
 *     tapped view; Add_Id holds the id of the address chosen for the order.
 * </p>
 */
public class PlaceOrderListAdapter extends RecyclerView.Adapter<PlaceOrderListAdapter.ViewHolderAddress> {
    /**
     * Static, so this one value is shared by every instance; it starts empty.
     */
    public static String Add_Id = "";
    private ArrayList<MyAddressModelClass> data;
    private ItemClickListener clickListener;

    public PlaceOrderListAdapter(ArrayList<MyAddressModelClass> data) {
        this.data = data;
    }

    @Override
    public ViewHolderAddress onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false);
        return new ViewHolderAddress(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderAddress holder, int position) {
        MyAddressModelClass model = data.get(position);
        holder.txtName.setText(model.getFirst_name() + " " + model.getLast_name());
        // For example, "5 Main St, Pune, MH-411001".
        holder.txtAddress.setText(model.getAddress() + ", " + model.getCity() + ", " + model.getState() + "-" + model.getPin_code());
        holder.txtMobileNo.setText(model.getMobile());
    }

    public void removeAt(int position) {
        // data is the constructor's list itself, so this removes the entry from the caller's list
        // too.
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward so their positions stay current.
        notifyItemRangeChanged(position, data.size());
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderAddress extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtName, txtAddress, txtMobileNo;
        private Button btnEditAddress;

        public ViewHolderAddress(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtMobileNo = view.findViewById(R.id.txtMobileNo);
            btnEditAddress = view.findViewById(R.id.btnEditAddress);
            btnEditAddress.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (clickListener != null) clickListener.itemClicked(v, getAdapterPosition());
        }
    }
}
