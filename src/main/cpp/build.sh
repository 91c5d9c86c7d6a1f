#!/usr/bin/env bash
# Builds the native libraries for this host into OUTDIR:
#   libtb_rest_module.so  from tb_rest_module/*.cpp (libcurl, nlohmann-json)
#   libnative-lib.so      from native-lib/native-lib.cpp (empty)
# Objects are kept in OUTDIR/obj; a source is recompiled when its object is older than it, than
# any header or than this script.
# Usage: build.sh OUTDIR
set -euo pipefail

out=${1:?usage: build.sh OUTDIR}
src=$(cd "$(dirname "$0")" && pwd)
java_home=${JAVA_HOME:-$(dirname "$(readlink -f "$(command -v javac)")")/..}
flags=(-std=c++17 -O1 -fPIC -fvisibility=hidden -Wall -Wextra
       -I"$java_home/include" -I"$java_home/include/linux")

mkdir -p "$out"
out=$(cd "$out" && pwd)
obj="$out/obj/tb_rest_module"
mkdir -p "$obj"

for o in "$obj"/*.o; do
    if [[ -e "$o" && ! -e "$src/tb_rest_module/$(basename "${o%.o}").cpp" ]]; then rm -f "$o"; fi
done
newest=$(ls -t "$src"/tb_rest_module/*.h "$src/build.sh" | head -n 1)
stale=()
for f in "$src"/tb_rest_module/*.cpp; do
    o="$obj/$(basename "${f%.cpp}").o"
    [[ "$o" -nt "$f" && "$o" -nt "$newest" ]] || stale+=("$f")
done

# g++ -c writes <name>.o into the working directory.
if ((${#stale[@]})); then
    (cd "$obj" && printf '%s\0' "${stale[@]}" | xargs -0 -n 1 -P "$(nproc)" g++ "${flags[@]}" -c)
fi
g++ -shared -Wl,--no-undefined -o "$out/libtb_rest_module.so" "$obj"/*.o -lcurl -lpthread

g++ "${flags[@]}" -shared -o "$out/libnative-lib.so" "$src/native-lib/native-lib.cpp"
