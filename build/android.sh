#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs onto the class path, builds the
# asset database from its .sql, and has Debian's aapt make R and the resource file
# that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

# 1. AARs: classes onto the class path; resources made readable by aapt 1.
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' >/dev/null
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' >/dev/null; done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s{<attr\b[^>]*>}{my $t=$&; $t=~s/\s+format="[^"]*"// if $t=~/name="android:/; $t}ge' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  touch "$dir/.done"
done

# 2. Assets: the shipped ones, and each database built from src/main/sql/<name>.sql.
rm -rf "$T/assets"; mkdir -p "$T/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
for sql in src/main/sql/*.sql; do
  [ -f "$sql" ] || continue
  db=$T/assets/$(basename "$sql" .sql)
  python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[2]); c.executescript(open(sys.argv[1],encoding="utf-8").read()); c.commit()' "$sql" "$db"
done

# 3. R for the app and every library package, and the resource file.
args=(); pkgs=()
for dir in "$T"/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != com.velmezo ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -0 mp3 -0 db -0 '' \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.velmezo
PROPS
