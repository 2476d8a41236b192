#!/usr/bin/env bash
# Start command: start.sh [user password [seconds]]. Starts the MQTT broker (mosquitto, 127.0.0.1:1883)
# and the fire-control server stand-in (127.0.0.1:8090) unless they already run, runs the app under
# Robolectric from its launcher (src/test/java/start/StartApp.java), then stops what it started.
set -euo pipefail
cd "$(dirname "$0")"
build="${BUILD_DIR:-$PWD/target}"
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
pids=()
trap 'for p in ${pids[@]+"${pids[@]}"}; do kill "$p" 2>/dev/null || true; done' EXIT
mvn -B -q test-compile dependency:build-classpath -DbuildDir="$build" -Dmdep.outputFile="$build/gson.cp" -Dmdep.includeArtifactIds=gson
if ! up 1883; then
  printf 'listener 1883 127.0.0.1\nallow_anonymous true\n' > "$build/mosquitto.conf"
  mosquitto -c "$build/mosquitto.conf" > "$build/mosquitto.log" 2>&1 & pids+=($!)
fi
if ! up 8090; then
  java -cp "$build/classes:$(cat "$build/gson.cp")" server.FireServer stubs/server/data.json 8090 > "$build/server.log" 2>&1 & pids+=($!)
fi
for _ in $(seq 50); do up 1883 && up 8090 && break; sleep 0.2; done
mvn -B -q surefire:test -DbuildDir="$build" -Dtest=StartApp -Dstart.user="${1:-}" -Dstart.password="${2:-}" \
  -Dstart.seconds="${3:-20}" -Dstart.png="$build/start-screen.png"
