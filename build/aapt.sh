#!/usr/bin/env bash
# Android resource step for a Maven (jar-packaged) Android app.
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# copied the AARs to target/aar/main (compile/runtime scope) and target/aar/test (test scope).
#
#   1. explodes every AAR into target/aar/exploded/<groupId>.<artifactId>-<version>/
#   2. unzips each main AAR's classes.jar (and libs/*.jar) into target/classes
#      -> javac and surefire see them; test AARs go to target/aar/test-classes
#      (surefire additionalClasspathElements)
#   3. runs Debian's aapt (v1) over src/main/res + every library res/ dir
#      -> target/generated-sources/r/**/R.java  (app R + one R per library package)
#      -> target/resources.ap_                  (binary manifest + resources.arsc + res/ + assets/)
#
# Usage: aapt.sh <basedir> <builddir>
set -euo pipefail

BASE=$(cd "${1:?basedir}" && pwd)
T=${2:?builddir}
mkdir -p "$T"
T=$(cd "$T" && pwd)

FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets

command -v "$AAPT" >/dev/null || { echo "aapt.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aapt.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

EXPLODED=$T/aar/exploded
mkdir -p "$EXPLODED" "$T/classes" "$T/aar/test-classes"

explode() { # $1 = aar file; prints the exploded dir
  local aar=$1 dir
  dir=$EXPLODED/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  echo "$dir"
}

add_classes() { # $1 = exploded dir, $2 = destination class dir
  local dir=$1 dest=$2 j
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    # -u: only write entries newer than what is there (keeps a second build cheap)
    # exit 11 = nothing to extract (a jar that holds only META-INF/, or none at all)
    unzip -qq -u -o "$j" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]
  done
}

shopt -s nullglob
RES_ARGS=(-S "$APP_RES")
PKGS=()
for aar in "$T"/aar/main/*.aar; do
  dir=$(explode "$aar")
  add_classes "$dir" "$T/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  # Library code reads its own <package>.R class: generate one for every AAR with a non-empty R.txt.
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/aar/test/*.aar; do
  dir=$(explode "$aar")
  add_classes "$dir" "$T/aar/test-classes"
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sed '/^$/d' | sort -u | paste -sd: -)
EXTRA_ARGS=()
[ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")

WORK=$T/aapt
rm -rf "$WORK"; mkdir -p "$WORK/gen"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  "${EXTRA_ARGS[@]}" \
  -J "$WORK/gen" \
  -F "$WORK/resources.ap_"
{ set +x; } 2>/dev/null

# Copy outputs only when they changed, so an unchanged second build does not recompile everything.
GEN=$T/generated-sources/r
mkdir -p "$GEN"
(cd "$WORK/gen" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$WORK/gen/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$WORK/gen/$f" "$GEN/$f"; fi
done
cmp -s "$WORK/resources.ap_" "$T/resources.ap_" || cp "$WORK/resources.ap_" "$T/resources.ap_"
echo "aapt.sh: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for app + $EXTRA -> $T/resources.ap_"
