#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes the R classes with Debian's aapt; writes Robolectric's
# test_config.properties and the stand-in servers' TLS key store and host mapping. Run by Maven at generate-sources.
set -euo pipefail
base=$1
target=$2
ip=${3:-127.0.0.1}
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # $1: AAR file, $2: folder its classes go to
  local name dir
  name=$(basename "$1" .aar)
  dir=$aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then
      # Debian's aapt 1 knows neither the short <id name="x"/> form nor API 31's android:lStar
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -name '*.xml' -exec sed -i -E '/android:lStar/d' {} +
    fi
    touch "$dir/.done"
  fi
}
for f in "$target"/aar-files/*.aar; do unpack "$f" "$target/classes"; done
for f in "$target"/aar-test-files/*.aar; do unpack "$f" "$target/test-classes"; done

resdirs=() packages=(com.dravatro.aktivocore)
assets=$target/merged-assets
rm -rf "$assets" && mkdir -p "$assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
for f in "$target"/aar-files/*.aar; do
  dir=$aars/$(basename "$f" .aar)
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -rn "$dir/assets/." "$assets/"
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" -A "$assets" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dalnetix.hk.emma
EOF

# The stand-in servers answer for the hosts the code names; the JVM maps them to this machine and trusts this key.
hosts="api.fitplatform.example api.partnerapp.example pentest-api.fitplatform.example api.hkpreprod.fitplatform.example
 api.hk.fitplatform.example api.regionclient.fitplatform.example api.mu4.fitplatform.example
 api.preprod.sg5.fitplatform.example elk-cluster.example"
standin=$target/stand-in
mkdir -p "$standin"
printf "127.0.0.1 localhost\n%s %s\n" "$ip" "$(echo $hosts)" > "$standin/hosts"
if [ ! -f "$standin/keystore.p12" ]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext "SAN=${san}ip:127.0.0.1" -storetype PKCS12 -keystore "$standin/keystore.p12" -storepass stand-in \
    -keypass stand-in >/dev/null 2>&1
fi
