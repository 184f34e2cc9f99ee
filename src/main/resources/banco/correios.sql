-- Base de CEPs dos Correios (jdbc/correios, jdbc/correiosCon).
create database if not exists correios default character set utf8mb4;
use correios;
create table if not exists log_localidade (LOC_NU_SEQUENCIAL int primary key, LOC_NO varchar(255), LOC_NOSUB varchar(255), UFE_SG varchar(2));
create table if not exists log_bairro (BAI_NU_SEQUENCIAL int primary key, BAI_NO varchar(255));
create table if not exists log_logradouro (CEP varchar(8) primary key, LOG_NOME varchar(255), UFE_SG varchar(2),
  LOC_NU_SEQUENCIAL int, BAI_NU_SEQUENCIAL_INI int);
