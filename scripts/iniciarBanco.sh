#!/bin/bash
# Instala o MariaDB quando falta, inicia-o como o portal espera (porta 3306 e porta extra 3307,
# 6000 conexoes, root aceitando as senhas '' e 'CHANGE_ME') e carrega o esquema de
# src/main/resources/banco. Rodar de novo nao estraga nada.
set -e
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mysql -uroot -h127.0.0.1 -P3307 -e "select 1" >/dev/null 2>&1; then
  # um servidor que ja rode sem a porta extra e parado antes
  mysqladmin -uroot shutdown >/dev/null 2>&1 || true
  mkdir -p /run/mysqld
  chown mysql:mysql /run/mysqld
  setsid mariadbd --user=mysql --extra-port=3307 --max-connections=6000 >/tmp/mariadb.log 2>&1 < /dev/null &
  for i in $(seq 60); do
    mysql -uroot -e "select 1" >/dev/null 2>&1 && break
    sleep 1
  done
fi

for f in src/main/resources/banco/*.sql; do
  mysql -uroot < "$f"
done
mysql -uroot -e "ALTER USER root@localhost IDENTIFIED VIA mysql_native_password USING PASSWORD('') OR mysql_native_password USING PASSWORD('CHANGE_ME')"
