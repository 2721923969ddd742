#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars on the class path, makes R (and R2) with
# Debian's aapt from src/main/res and the AARs' res, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Own packages that have an R; those whose ButterKnife bindings read R2 get a copy under that name.
OWN="net.allerex.school.compoent_basic net.allerex.school.component_user net.allerex.school.component_web
 net.allerex.school.component_work net.allerex.school.component_notice net.allerex.school.homework
 net.allerex.school.leave net.allerex.school.attendance net.allerex.school.classscore
 net.allerex.school.morality net.allerex.school.patrol net.allerex.school.performance
 net.allerex.school.repair net.allerex.school.score net.allerex.school.signin net.allerex.school.story
 net.allerex.school.growth net.allerex.school.morning net.allerex.school.schedule
 net.allerex.school.doctor allerex.school.net.component_recommend"
WITH_R2="net.allerex.school.component_user net.allerex.school.repair net.allerex.school.signin
 net.allerex.school.story"

mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r
unpack() { # $1: aar file, $2: where its classes go
  local name dir
  name=$(basename "$1" .aar)
  dir=$T/aar/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
  return 0
}
res=() pkgs=()
for aar in $T/aars/main/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" $T/classes
  dir=$T/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in $T/aars/test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$T/aars/main/$(basename "$aar")" ] && unpack "$aar" $T/test-classes
done

extra=$(printf '%s\n' "${pkgs[@]}" $OWN | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

for p in $WITH_R2; do
  d=$T/generated-sources/r/${p//.//}
  sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $T/resources.ap_)
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=net.allerex.school
PROPS
