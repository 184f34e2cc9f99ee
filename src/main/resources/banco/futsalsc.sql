-- Banco lido por TesteThreadsTomcat.
create database if not exists futsalsc default character set utf8mb4;
use futsalsc;
create table if not exists clube (id int auto_increment primary key);
