#!/usr/bin/env bash
# Installs Debian's memcached when missing and starts it on 127.0.0.1:11211 unless it already runs.
set -e
port_open() { (exec 3<>/dev/tcp/127.0.0.1/11211) 2>/dev/null; }
if port_open; then exit 0; fi
if ! command -v memcached >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq memcached >/dev/null
fi
memcached -d -u "$(id -un)" -l 127.0.0.1 -p 11211 -m 64
for i in $(seq 1 50); do port_open && exit 0; sleep 0.1; done
echo "memcached did not start on 127.0.0.1:11211" >&2
exit 1
