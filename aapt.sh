#!/bin/bash
# The Android part of the Maven build: unpacks each AAR (its classes.jar into the classes, the test
# AARs' into the test classes), makes R.java for the app and for every AAR package with resources
# and the resource APK with aapt, and writes Robolectric's test config.
# Arguments: AAR dir, R dir, target dir, classes dir, test classes dir, framework-res.apk
set -e
aars=$1; rdir=$2; target=$3; classes=$4; testclasses=$5; framework=$6
cd "$(dirname "$0")"
args=(); packages=()
mkdir -p "$rdir" "$classes" "$testclasses/com/android/tools"
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar); dir=$aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        case $name in *.monitor|*.espresso-idling-resource) out=$testclasses;; *) out=$classes;; esac
        [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$rdir" \
    -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -I "$framework" -F "$target/resources.apk"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=cn.com.dratalia.gatmeetingsdk
PROPS
