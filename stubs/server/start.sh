#!/bin/sh
# Starts the backend stand-in: a throwaway PostgreSQL cluster in data/pg (port PGPORT, default 55432,
# loopback only, trust auth, database "parse"), then parse-server in the background (pid in server.pid,
# log in server.log), and waits for /parse/health. stop.sh ends both and removes data/pg.
set -e
cd "$(dirname "$0")"
PGPORT="${PGPORT:-55432}"
PGBIN="$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1)"
if [ -z "$PGBIN" ] && ! command -v initdb >/dev/null; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
  PGBIN="$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)"
fi
[ -n "$PGBIN" ] && PATH="$PGBIN:$PATH"
# PostgreSQL refuses to run as root: as root, the cluster belongs to the postgres user.
AS=""
if [ "$(id -u)" = 0 ]; then AS="runuser -u postgres --"; fi
rm -rf data/pg
mkdir -p data/pg
[ -n "$AS" ] && chown postgres data/pg
$AS initdb -D "$PWD/data/pg" -U postgres -A trust >data/initdb.log 2>&1 || { cat data/initdb.log; exit 1; }
$AS pg_ctl -D "$PWD/data/pg" -l "$PWD/data/pg/postgres.log" -w \
  -o "-p $PGPORT -c listen_addresses=127.0.0.1 -c unix_socket_directories=$PWD/data/pg" start >/dev/null
createdb -h 127.0.0.1 -p "$PGPORT" -U postgres parse
[ -d node_modules ] || npm ci --no-audit --no-fund
node index.js > server.log 2>&1 &
echo $! > server.pid
for i in $(seq 1 120); do
  curl -sf "http://localhost:${PORT:-1337}/parse/health" >/dev/null 2>&1 && { echo "up after ~$((i/2))s"; exit 0; }
  sleep 0.5
done
echo "parse-server did not come up"; cat server.log; exit 1
