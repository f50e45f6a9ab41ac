#!/bin/bash
# Run by Maven in generate-sources as: bash build-android.sh <build dir>, after the AARs were copied to
# <build dir>/aar/<scope>/. Unpacks each AAR and puts its classes on the class path (test-scope AARs on the
# test class path only), makes R for this library and every AAR package with Debian's aapt, and tells
# Robolectric where the resources apk and the manifest are.
set -euo pipefail
out=$1
res=(-S res -S example/res)
packages=()
mkdir -p "$out/aar-x" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
for aar in "$out"/aar/*/*.aar; do
    dir="$out/aar-x/$(basename "$aar" .aar)"
    classes="$out/classes"
    [[ $aar == "$out/aar/test/"* ]] && classes="$out/test-classes"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $jar ]] && (cd "$classes" && jar xf "$jar")
    done
    [[ $classes == "$out/test-classes" ]] && continue
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/AndroidManifest.xml
android_custom_package=demo.xm.com.libxmfunsdk
EOF
