#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes in
# target/classes (Maven puts no AAR on a class path), makes R and the resource package with
# Debian's aapt, writes Robolectric's test_config.properties and the stand-in server's TLS key.
set -e
root=$(pwd)
out=$root/target
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$out/app.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_merged_assets=$root/src/main/assets
PROPS
if [ ! -f "$out/stub-server.jks" ]; then
    keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext SAN=dns:localhost,ip:127.0.0.1 -keystore "$out/stub-server.jks" -storepass changeit -keypass changeit -storetype JKS >/dev/null 2>&1
fi
