#!/bin/sh
# Stops what start.sh started: parse-server by its pid, then the throwaway cluster; its data and the uploaded files are removed.
cd "$(dirname "$0")"
[ -f server.pid ] && kill "$(cat server.pid)" 2>/dev/null; rm -f server.pid
PGBIN="$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1)"
[ -n "$PGBIN" ] && PATH="$PGBIN:$PATH"
AS=""
if [ "$(id -u)" = 0 ]; then AS="runuser -u postgres --"; fi
[ -f data/pg/postmaster.pid ] && $AS pg_ctl -D "$PWD/data/pg" -m fast -w stop >/dev/null
rm -rf data/pg data/initdb.log files
