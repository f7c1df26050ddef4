#!/usr/bin/env bash
# Build step for the Android parts that Maven has no plugin for here (run by maven-antrun-plugin):
# unpacks each AAR that maven-dependency-plugin copied to <target>/aars, puts its classes on the
# class path, makes R.java and the resource apk with aapt, and writes the file through which
# Robolectric finds the manifest and the resources.
#   build/android.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1 framework=$2
base=$(cd "$target/.." && pwd)
aars=$target/aars unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_dirs=() packages=()
while IFS= read -r aar; do
  rel=${aar#"$aars"/}
  dir=$unpacked/${rel%.aar}
  if [[ ! -f $dir/.unpacked ]]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # androidx.test comes with Robolectric and belongs on the test class path only
    case $rel in androidx/test/*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # unzip exits 11 when a jar holds nothing outside META-INF (support-v4 is such an umbrella)
      if [[ -f $jar ]]; then unzip -qo "$jar" -x 'META-INF/*' -d "$classes" || [[ $? == 11 ]]; fi
    done
    touch "$dir/.unpacked"
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
  # AndroidX res clashes with the support library's in aapt; their R classes are still made below
  case $rel in
    androidx/*) ;;
    *) if [[ -d $dir/res && -n $(ls -A "$dir/res") ]]; then res_dirs+=(-S "$dir/res"); fi ;;
  esac
done < <(find "$aars" -name '*.aar' | sort)

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra" -S "$base/src/main/res" "${res_dirs[@]}"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanvalio.upchar
PROPS
