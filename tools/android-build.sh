#!/bin/sh
# Android build steps Maven has no plugin for: unpack the AAR libraries onto the class path,
# make R and the resource APK with aapt, point Robolectric at them, and make the stand-in
# server's certificate. Run by the pom in generate-sources.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/stub
RES="-S src/main/res"
PKGS=""
for aar in $T/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case ":$PKGS:" in *":$p:"*) ;; *) PKGS="${PKGS:+$PKGS:}$p" ;; esac
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I $FRAMEWORK \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_custom_package=com.valvalia
PROPS
if [ ! -f $T/stub/keystore.p12 ]; then
    keytool -genkeypair -alias shop -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=shop.example -ext SAN=dns:shop.example,dns:store.example,dns:appserver.example \
        -keystore $T/stub/keystore.p12 -storepass changeit -keypass changeit -storetype PKCS12
fi
