#!/usr/bin/env bash
# Lays out what Gradle's Android plugin would for the Robolectric host: unpacks the AARs'
# classes into target/classes (test AARs into target/test-classes), links the app's and the
# AARs' resources with Debian's aapt into target/app.ap_ and compiles every package's R.
# Usage: scripts/android-build.sh <build dir>
set -euo pipefail
T=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/gen-r" "$T/assets"
mkdir -p "$T/aar" "$T/gen-r" "$T/assets" "$T/classes" "$T/test-classes"

unpack_classes() { # aar dir, destination
    [ -f "$1/classes.jar" ] && unzip -qo "$1/classes.jar" -d "$2"
    for j in "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    return 0
}

res_args=(); packages=()
for f in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
    unpack_classes "$d" "$T/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt1 rejects three aapt2-era forms in these AARs: <id name=>, a format on android:
        # attrs, and forward @id references in layouts.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' \
            -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
            -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' {} +
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i -E 's|"@id/|"@+id/|g' {} +
        res_args+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for f in "$T"/aars-test/*.aar; do
    [ -f "$f" ] || continue
    d="$T/aar/test-$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
    unpack_classes "$d" "$T/test-classes"
done

# Assets: the project's own, plus what the build takes from the machine.
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
cp /etc/ssl/certs/ca-certificates.crt "$T/assets/cacert.pem"
mkdir -p "$T/assets/html/fonts"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$T/assets/html/fonts/Mikado.otf"
# The epub reader page's library and its zip reader, from the npm registry.
[ -f "$T/npm/node_modules/epubjs/dist/epub.min.js" ] ||
    npm install --no-save --no-audit --no-fund --ignore-scripts --prefix "$T/npm" epubjs@0.3.93 >/dev/null
mkdir -p "$T/assets/epubjs"
cp "$T/npm/node_modules/epubjs/dist/epub.min.js" "$T/npm/node_modules/jszip/dist/jszip.min.js" "$T/assets/epubjs/"

packages+=(zennozo.com.tb_android_generics com.zennozo.tb_rest_module com.talbetia.tigerbooksreader)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" -A "$T/assets" -J "$T/gen-r" --extra-packages "$extra" -F "$T/app.ap_"

# The R files are large: drop their comments and compile them straight into target/classes.
find "$T/gen-r" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +
find "$T/gen-r" -name R.java > "$T/gen-r/sources.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/gen-r/sources.txt"
