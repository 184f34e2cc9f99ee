-- Biblioteca importada, corrigida por servidorImportarDados.importar.
create database if not exists smartportalnovo_importado default character set utf8mb4;
use smartportalnovo_importado;
create table if not exists biblioteca (id int auto_increment primary key, id_bibliotecapai int, titulo varchar(255), id_proprietario int);
create table if not exists bibliotecaaux (id int auto_increment primary key, id_bibliotecapai int, titulo varchar(255), id_proprietario int);
