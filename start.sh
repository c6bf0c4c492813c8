#!/usr/bin/env bash
# Starts everything a person needs: memcached, the stand-ins of stubs/server (CAS server and
# account server on 127.0.0.1:8090) and the example web app on http://127.0.0.1:8080/.
set -e
cd "$(dirname "$0")"
bash scripts/memcached.sh
mvn -B -q install -DskipTests
mvn -B -q -pl stubs/server exec:java &
STUBS=$!
trap 'kill $STUBS 2>/dev/null' EXIT
mvn -B -q -pl example jetty:run
