#!/usr/bin/env bash
set -euo pipefail

base=$(cd "${1:-.}" && pwd)
target="$base/target"
framework="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
manifest="$base/src/main/AndroidManifest.xml"

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: '$tool' not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android-res.sh: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }

manifest_package() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
app_pkg=$(manifest_package "$manifest")

# unzip_aars LIST_FILE -> prints one unpacked directory per AAR, in the list's order
unzip_aars() {
  local list="$1" aar dir
  [ -s "$list" ] || return 0
  { tr ':' '\n' < "$list"; echo; } | while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    # <last groupId segment>.<artifactId>-<version>, e.g. core.core-1.3.1, gms.play-services-ads-19.0.1
    dir="$target/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")").$(basename "$aar" .aar)"
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"
      unzip -qo "$aar" -d "$dir"
      # aapt v1 rejects a format on a framework attr inside <declare-styleable>
      # (constraintlayout 2.0.4: <attr format="float" name="android:alpha"/>); aapt2 accepts it.
      if [ -d "$dir/res" ]; then
        { grep -rlE '<attr format="[^"]*" name="android:' "$dir/res" --include='*.xml' || true; } \
          | xargs -r sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g'
      fi
      touch "$dir/.unpacked"
    fi
    echo "$dir"
  done
}

unpack_classes() { # $1 = unpacked AAR dir, $2 = destination class directory
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
}

gen="$target/generated-sources/r"
assets="$target/merged-assets"
rm -rf "$gen" "$assets" "$target/aar-test-classes"
mkdir -p "$gen" "$assets" "$target/classes" "$target/aar-test-classes" "$target/test-classes/com/android/tools"

mapfile -t main_aars < <(unzip_aars "$target/aar/main.path")
mapfile -t test_aars < <(unzip_aars "$target/aar/test.path")
# process substitution hides a failure of unzip_aars: check every directory is really there
for d in "${main_aars[@]}" "${test_aars[@]}"; do [ -f "$d/.unpacked" ] || { echo "android-res.sh: failed to unpack $d" >&2; exit 1; }; done
[ "${#main_aars[@]}" -gt 0 ] || { echo "android-res.sh: no AAR listed in $target/aar/main.path" >&2; exit 1; }

res_args=()   # -S dirs: app first (wins), then libraries in Maven order
pkgs=()       # --extra-packages: every library whose R.txt names resources
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
for d in "${main_aars[@]}"; do
  unpack_classes "$d" "$target/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  if [ -s "$d/R.txt" ] && [ "$pkg" != "$app_pkg" ]; then pkgs+=("$pkg"); fi
  if [ -d "$d/assets" ]; then cp -rn "$d/assets/." "$assets/"; fi   # first one wins
done
for d in "${test_aars[@]}"; do
  unpack_classes "$d" "$target/aar-test-classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
apk="$target/resources.ap_"
aapt_cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$manifest"
  -S "$base/src/main/res" "${res_args[@]}"
  -A "$assets"
  -I "$framework"
  -J "$gen"
  --extra-packages "$extra"
  -F "$apk")
printf '%q ' "${aapt_cmd[@]}" > "$target/aapt-command.txt"
"${aapt_cmd[@]}"

# the site stand-in's key (stubs/site), and the trust store and hosts file that point the test run at it
site="$target/stub-site"
if [ ! -f "$site/trust.p12" ]; then
  mkdir -p "$site"
  keytool -genkeypair -keystore "$site/site.p12" -storetype PKCS12 -storepass changeit -alias site -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=site-stand-in -ext SAN=dns:www.instagram.com,dns:www.instadp.com,dns:ads.example
  keytool -exportcert -keystore "$site/site.p12" -storepass changeit -alias site -file "$site/site.crt"
  keytool -importcert -noprompt -keystore "$site/trust.p12" -storetype PKCS12 -storepass changeit -alias site -file "$site/site.crt"
fi
echo "127.0.0.1 localhost www.instagram.com www.instadp.com ads.example" > "$site/hosts"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
EOF
echo "android-res.sh: ${#main_aars[@]} main AARs ($(( ${#res_args[@]} / 2 )) with res), ${#test_aars[@]} test AARs," \
     "$(find "$gen" -name R.java | wc -l) R.java files, $apk ($(du -k "$apk" | cut -f1) KiB)"
