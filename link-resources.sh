#!/usr/bin/env bash
# Run by Maven in generate-sources. Puts the classes of the AARs that copy-dependencies left in
# target/aar (main) and target/aar-test (test) on the class paths, and links the app's resources
# with the libraries' ones through Debian's aapt v1: R for every package, target/resources.ap_ and
# Robolectric's test_config.properties.
set -e
cd "$1"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/aapt"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"

# unpack <folder of aars> <classes folder> <prefix>; the test folder also holds the main AARs
unpack() {
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        if [ -n "$3" ] && [ -e "$T/aar/$(basename "$aar")" ]; then continue; fi
        dir="$T/aar-x/$3$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack "$T/aar" "$T/classes" ""
unpack "$T/aar-test" "$T/test-classes" "test-"

res_args=()
packages=()
for dir in "$T"/aar-x/*/; do
    case "$dir" in */test-*) continue ;; esac
    [ -d "$dir/res" ] || continue
    # aapt v1 rejects three forms that newer AARs use.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
    -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.landarix.photo.poses
EOF
