#!/bin/sh
# Called by the pom: puts the classes of the AARs in target/aar on the class path (Robolectric's
# own test AARs on the test class path), and builds R.java and the resource apk with aapt.
set -e
t=$PWD/target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/r
res=""
pkgs=""
for aar in $(find $t/aar -name '*.aar' | sort); do
    d=${aar%.aar}
    rm -rf $d
    unzip -qo $aar -d $d
    case $aar in
        */androidx/*) unzip -qo $d/classes.jar -d $t/test-classes; continue ;;
    esac
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
    [ -d $d/res ] && res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages ${pkgs#:} -J $t/r -F $t/app.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$t/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanvefen.me.savemybatterypower
END
