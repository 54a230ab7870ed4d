#!/usr/bin/env bash
# Stand-in screen and microphone for a machine with neither: runs CMD... under Xvfb when DISPLAY is
# unset, and under a PulseAudio server playing a 440 Hz tone as the default source when no sound
# server answers; then stops what it started.
here=$(cd "$(dirname "$0")" && pwd)
run=$(mktemp -d)
pids=()
cleanup() {
    for pid in "${pids[@]}"; do kill "$pid" 2>/dev/null; wait "$pid" 2>/dev/null; done
    rm -rf "$run"
}
trap cleanup EXIT

if [ -z "$DISPLAY" ]; then
    n=99
    while [ -e /tmp/.X11-unix/X$n ] || [ -e /tmp/.X$n-lock ]; do n=$((n - 1)); done
    Xvfb :$n -screen 0 1280x800x24 -nolisten tcp >/dev/null 2>&1 &
    pids+=($!)
    export DISPLAY=:$n
    for i in $(seq 100); do [ -e /tmp/.X11-unix/X$n ] && break; sleep 0.1; done
fi

if ! PULSE_CLIENTCONFIG="$here/config/pulse/client.conf" timeout 5 pactl info >/dev/null 2>&1; then
    cp -r "$here/config" "$run/config"
    mkdir -m 700 "$run/runtime"
    export XDG_CONFIG_HOME="$run/config" XDG_RUNTIME_DIR="$run/runtime"
    pulseaudio -n -F "$run/config/pulse/default.pa" --daemonize=no --exit-idle-time=-1 >/dev/null 2>&1 &
    pids+=($!)
    for i in $(seq 100); do timeout 5 pactl info >/dev/null 2>&1 && break; sleep 0.1; done
fi

"$@"
