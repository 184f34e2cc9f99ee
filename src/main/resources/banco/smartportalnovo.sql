-- Banco do portal (jdbc/smartCon, jdbc/smartMantis, jdbc/pp): as tabelas e colunas que o SQL
-- do codigo nomeia. Rodar de novo nao altera nada.
create database if not exists smartportalnovo default character set utf8mb4;
use smartportalnovo;

-- registros de cada empresa (id_proprietario = cliente.id), conferidos por servidorPermissoes
create table if not exists pessoafisica (id int auto_increment primary key, id_proprietario int);
create table if not exists agenda (id int auto_increment primary key, id_proprietario int);
create table if not exists jornal (id int auto_increment primary key, id_proprietario int);
create table if not exists cases (id int auto_increment primary key, id_proprietario int);
create table if not exists casesaux (id int auto_increment primary key, id_proprietario int);
create table if not exists jornalaux (id int auto_increment primary key, id_proprietario int);
create table if not exists banner (id int auto_increment primary key, id_proprietario int);
create table if not exists faq (id int auto_increment primary key, id_proprietario int);
create table if not exists salachat (id int auto_increment primary key, id_proprietario int);
create table if not exists sorteio (id int auto_increment primary key, id_proprietario int);
create table if not exists aluno (id int auto_increment primary key, id_proprietario int);
create table if not exists tiposervico (id int auto_increment primary key, id_proprietario int);
create table if not exists usuarionet (id int auto_increment primary key, id_proprietario int);
create table if not exists validalayout (id int auto_increment primary key, id_proprietario int);
create table if not exists loja (id int auto_increment primary key, id_proprietario int);
create table if not exists opcional (id int auto_increment primary key, id_proprietario int);
create table if not exists projetos (id int auto_increment primary key, id_proprietario int);
create table if not exists movimento (id int auto_increment primary key, id_proprietario int);
create table if not exists incubadoras (id int auto_increment primary key, id_proprietario int);
create table if not exists aviso (id int auto_increment primary key, id_proprietario int);
create table if not exists boletiminformativo (id int auto_increment primary key, id_proprietario int);
create table if not exists enquete (id int auto_increment primary key, id_proprietario int);
create table if not exists categoriacontato (id int auto_increment primary key, id_proprietario int);
create table if not exists categoriacurso (id int auto_increment primary key, id_proprietario int);
create table if not exists galeria (id int auto_increment primary key, id_proprietario int);
create table if not exists noticia (id int auto_increment primary key, id_proprietario int);
create table if not exists radio (id int auto_increment primary key, id_proprietario int);
create table if not exists categoriablog (id int auto_increment primary key, id_proprietario int);
create table if not exists blog (id int auto_increment primary key, id_proprietario int);
create table if not exists venda (id int auto_increment primary key, id_proprietario int);
create table if not exists promocaoservico (id int auto_increment primary key, id_proprietario int);
create table if not exists contas (id int auto_increment primary key, id_proprietario int);
create table if not exists associados (id int auto_increment primary key, id_proprietario int);
create table if not exists e_pmc_usuariointranet (id int auto_increment primary key, id_proprietario int);
create table if not exists estoque (id int auto_increment primary key, id_proprietario int);
create table if not exists simuleemprestimo (id int auto_increment primary key, id_proprietario int);
create table if not exists colunistanoticia (id int auto_increment primary key, id_proprietario int);
create table if not exists noticiaaux (id int auto_increment primary key, id_proprietario int);
create table if not exists noticiaaux2 (id int auto_increment primary key, id_proprietario int);
create table if not exists pesquisaopiniao (id int auto_increment primary key, id_proprietario int);
create table if not exists maisvendidos (id int auto_increment primary key, id_proprietario int);
create table if not exists grupopessoa (id int auto_increment primary key, id_proprietario int);
create table if not exists menu (id int auto_increment primary key, id_proprietario int);
create table if not exists atendimento (id int auto_increment primary key, id_proprietario int);
create table if not exists menuaux (id int auto_increment primary key, id_proprietario int);
create table if not exists capa (id int auto_increment primary key, id_proprietario int);
create table if not exists dica (id int auto_increment primary key, id_proprietario int);
create table if not exists forum (id int auto_increment primary key, id_proprietario int);
create table if not exists banneraux (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_servicosuteis (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_telefonesuteis (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_colunistas3 (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_departamento (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_empresa (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_colunistas1 (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_colunistas2 (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_cinema (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_localizacao (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_figueira (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_avai (id int auto_increment primary key, id_proprietario int);
create table if not exists fh_colunista (id int auto_increment primary key, id_proprietario int);
create table if not exists categoriaclassificados (id int auto_increment primary key, id_proprietario int);
create table if not exists banneraux2 (id int auto_increment primary key, id_proprietario int);
create table if not exists banneraux3 (id int auto_increment primary key, id_proprietario int);
create table if not exists cidade (id int auto_increment primary key, id_proprietario int);
create table if not exists tipoimovel (id int auto_increment primary key, id_proprietario int);
create table if not exists marcaautomovel (id int auto_increment primary key, id_proprietario int);
create table if not exists modeloautomovel (id int auto_increment primary key, id_proprietario int);
create table if not exists localizacao (id int auto_increment primary key, id_proprietario int);
create table if not exists imovel (id int auto_increment primary key, id_proprietario int);
create table if not exists areaboletiminformativo (id int auto_increment primary key, id_proprietario int);
create table if not exists licitacao (id int auto_increment primary key, id_proprietario int);
create table if not exists categorianoticia (id int auto_increment primary key, id_proprietario int);
create table if not exists colunista (id int auto_increment primary key, id_proprietario int);
create table if not exists galeriaaux (id int auto_increment primary key, id_proprietario int);
create table if not exists aparencia (id int auto_increment primary key, id_proprietario int);
create table if not exists banneraux4 (id int auto_increment primary key, id_proprietario int);
create table if not exists categoriacase (id int auto_increment primary key, id_proprietario int);
create table if not exists categoriaautomovel (id int auto_increment primary key, id_proprietario int);
create table if not exists atividades (id int auto_increment primary key, id_proprietario int);
create table if not exists clientepotencialimagens (id int auto_increment primary key, id_proprietario int);
create table if not exists fornecedor (id int auto_increment primary key, id_proprietario int);
create table if not exists automovel (id int auto_increment primary key, id_proprietario int);
create table if not exists categoriaprodutoservico (id int auto_increment primary key, id_proprietario int);
create table if not exists classificados (id int auto_increment primary key, idproprietario int);
create table if not exists e_cr_praias (id int auto_increment primary key);
create table if not exists e_cn_negocio (id int auto_increment primary key);
create table if not exists e_cn_imovel (id int auto_increment primary key);
create table if not exists produtoservico (id int auto_increment primary key, id_categoriaprodutoservico int);
create table if not exists enquetealternativa (id int auto_increment primary key, id_enquete int);
create table if not exists falecom (id int auto_increment primary key, id_categoriacontato int);
create table if not exists questao (id int auto_increment primary key, id_pesquisaopiniao int);
create table if not exists alternativa (id int auto_increment primary key, id_questao int);
create table if not exists conteudodinamico (id int auto_increment primary key, id_menu int);
create table if not exists conteudoestatico (id int auto_increment primary key, id_menu int);
create table if not exists conteudodinamicoaux (id int auto_increment primary key, id_menu int);
create table if not exists conteudoestaticoaux (id int auto_increment primary key, id_menu int);
create table if not exists galeria_imagem (id_galeria int, id_imagem int);
create table if not exists galeria_imagemaux (id_galeria int, id_imagem int);
create table if not exists imagem_produto (id_produto int, id_imagem int);
create table if not exists video_produto (id_produto int, id_video int);
create table if not exists imagem_produtoservico (id_produtoservico int, id_imagem int);
create table if not exists video_produtoservico (id_produtoservico int, id_video int);
create table if not exists imagem_imovel (id_imovel int, id_imagem int);
create table if not exists imagem_automovel (id_automovel int, id_imagem int);

-- empresas, usuarios e contas de e-mail
create table if not exists cliente (id int auto_increment primary key, id_proprietario int, razaosocial varchar(255),
  email varchar(255), email_redel varchar(255), mailuser varchar(255), mailpassword varchar(255), mailserver varchar(255));
create table if not exists usuario (id int auto_increment primary key, nome varchar(255), id_cliente int);
create table if not exists configsite (id int auto_increment primary key, id_proprietario int, id_logo int,
  url varchar(255), titulosite varchar(255));
create table if not exists imagem (id int auto_increment primary key, arquivo varchar(255));
create table if not exists agente (id int auto_increment primary key, id_proprietario int, nome varchar(255), email varchar(255));
create table if not exists revenda (id int auto_increment primary key, id_proprietario int, nome varchar(255),
  razaosocial varchar(255), email varchar(255));
create table if not exists clientepotencial (id int auto_increment primary key, nome varchar(255));
create table if not exists agendavisita (id int auto_increment primary key, id_proprietario int, data date, hora varchar(10),
  ocorrido text, motivo text, proximospassos text, id_cliente int, id_clientepotencial int, id_revenda int);
create table if not exists modelonotificacao (id int auto_increment primary key, conteudo text);
create table if not exists notificacao (id int auto_increment primary key, destino varchar(255), tipo int,
  id_proprietario int, data datetime);

-- loja: produtos, promocoes, carrinho, pedidos e frete (precos e taxas sao texto, com virgula)
create table if not exists categoriaproduto (id int auto_increment primary key, id_proprietario int, titulo varchar(255));
create table if not exists produto (id int auto_increment primary key, id_categoriaproduto int, titulo varchar(255),
  preco varchar(20), peso varchar(20), numeroparcelas int, formapagamento int);
create table if not exists promocao (id int auto_increment primary key, id_proprietario int, id_produto int,
  preco varchar(20), datainicio date, datafim date);
create table if not exists carrinho (id int auto_increment primary key, id_user int, id_produto int, id_proprietario int,
  quantidade int, preco varchar(20), totalparcial varchar(20), peso varchar(20), cep_destino varchar(10),
  valor_frete varchar(20), tipo_frete varchar(20));
create table if not exists carrinho_opcoesproduto (id_produto_opcoesproduto int, id_carrinho int);
create table if not exists pedido (id int auto_increment primary key, data datetime, baixado varchar(1), id_usuarionet int,
  id_usuariocookie int, id_proprietario int, valorfrete varchar(20), valortotal varchar(20), quitado varchar(20),
  tipofrete varchar(20), status varchar(50) default '', tipopagamento varchar(50), nroparcelas int, juros varchar(20),
  valorparcela varchar(20), cepdestino varchar(10), cepentrega varchar(10), enderecoentrega varchar(255),
  complementoentrega varchar(255), bairroentrega varchar(255), cidadeentrega varchar(255), id_estadoentrega int,
  datarecebimento date, valorrecebido varchar(20), referenciaentrega varchar(255), id_agente int);
create table if not exists produto_pedido (id int auto_increment primary key, id_produto int, id_pedido int, qtd int,
  precounitario varchar(20));
create table if not exists produtopedido_opcoesproduto (id_produtopedido int, id_produtoopcoesproduto int);
create table if not exists fretetransportadora (id int auto_increment primary key, id_proprietario int,
  taxaporcentagem varchar(20), taxareais varchar(20));
create table if not exists fretecorreios (id int auto_increment primary key, id_proprietario int, servico varchar(50),
  taxaporcentagem varchar(20), taxareais varchar(20));

-- contadores, sessao, traducoes e estados
create table if not exists controleacesso (idempresa int, data date, icont int, hora time);
create table if not exists controleacessoproduto (idempresa int, id_produto int, mes int, ano int, icont int);
create table if not exists controlepageview (iduser int, ihoradia int, idempresa int, idcomp int, icont int);
create table if not exists controlesessao (iduser int, campo varchar(255), dados text, data datetime);
create table if not exists traducao (id int auto_increment primary key, id_item int, id_idioma int, id_proprietario int, texto text);
create table if not exists estado (id int auto_increment primary key, uf varchar(2));
