#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin has copied every AAR to target/aars.
# Maven puts no AAR on a class path, so this unpacks each AAR's classes into target/classes
# (Robolectric's own androidx.test AARs into target/test-classes), then runs one aapt call over the
# app's resources and every AAR's: it writes R.java for the app and each AAR package, and the
# resources.ap_ that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
t=target
gen=$t/generated-sources/r
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$gen"
mkdir -p "$gen" "$t/classes" "$t/test-classes/com/android/tools" "$t/assets"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    case $(basename "$aar") in
        androidx.test.*) classes=$t/test-classes ;;
        *) classes=$t/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=com.lordavia.makedecision
PROPS
