#!/bin/bash
# Installs MariaDB when absent, starts it on 127.0.0.1:3306 with its own data directory,
# creates database and user "erp" and loads schema and seed. Running it again keeps the
# one running server and the same data (schema and seed only add what is missing).
set -e
cd "$(dirname "$0")/.."
DATA=${ERP_DB_DIR:-/var/tmp/erp-mariadb}
SOCK=$DATA/mysqld.sock
if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
OPTS="--no-defaults --datadir=$DATA/data --socket=$SOCK --bind-address=127.0.0.1 --port=3306 --lower-case-table-names=1 --user=root"
if [ ! -d "$DATA/data/mysql" ]; then
    mkdir -p "$DATA/data"
    mariadb-install-db --no-defaults --datadir="$DATA/data" --user=root --lower-case-table-names=1 --auth-root-authentication-method=socket >"$DATA/install.log" 2>&1
fi
if ! mariadb-admin --no-defaults --socket="$SOCK" -uroot ping >/dev/null 2>&1; then
    nohup /usr/sbin/mariadbd $OPTS >"$DATA/server.log" 2>&1 &
    for i in $(seq 60); do
        mariadb-admin --no-defaults --socket="$SOCK" -uroot ping >/dev/null 2>&1 && break
        sleep 1
    done
fi
SQL="mariadb --no-defaults --socket=$SOCK -uroot"
$SQL -e "CREATE DATABASE IF NOT EXISTS erp CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'erp'@'localhost' IDENTIFIED BY 'erp';
CREATE USER IF NOT EXISTS 'erp'@'127.0.0.1' IDENTIFIED BY 'erp';
GRANT ALL ON erp.* TO 'erp'@'localhost'; GRANT ALL ON erp.* TO 'erp'@'127.0.0.1';"
$SQL erp < src/main/resources/db/schema.sql
$SQL erp < src/main/resources/db/seed.sql
echo "MariaDB running on 127.0.0.1:3306, database erp"
