-- Stands in for the restaurant's own database behind its server: the data RestaurantServer loads
-- into a fresh in-memory H2 database (MySQL mode, identifiers as written here, matched in any case)
-- at every start. Table and column names are the ones the app's SQL and JSON readers use.

-- The lowest app version (versionCode) the server serves; an older one is told to update.
CREATE TABLE versiones (minima INT);
INSERT INTO versiones VALUES (0);

CREATE TABLE salones (id INT PRIMARY KEY, nombre VARCHAR(150), estado INT, visible INT);
INSERT INTO salones VALUES (1, 'Principal', 1, 1), (2, 'Terraza', 1, 1);

-- estado: 0 free, 1 open, 2 bill requested, 5 out of use; tipo 0 is a table on the plan.
-- x and y are in the plan's units (13 to a dp). idticket is the open account, cubiertos its covers.
CREATE TABLE mesas (id INT PRIMARY KEY, nombre VARCHAR(20) UNIQUE, estado INT DEFAULT 0, tipo INT DEFAULT 0,
    idticket INT, hora TIMESTAMP, ultimomozo INT, cubiertos INT DEFAULT 0, x INT, y INT, forma INT DEFAULT 0,
    idsalon INT, largo INT DEFAULT 1, ancho INT DEFAULT 1, enpostre INT DEFAULT 0,
    nombreCliente VARCHAR(100), HoraNextReserva TIMESTAMP, idnextreserva INT);
INSERT INTO mesas (id, nombre, estado, tipo, x, y, idsalon) VALUES
    (1, '1', 0, 0, 130, 130, 1), (2, '2', 0, 0, 1040, 130, 1), (3, '3', 0, 0, 1950, 130, 1),
    (4, '4', 0, 0, 130, 1040, 1), (5, '5', 0, 0, 1040, 1040, 1), (6, '6', 5, 0, 1950, 1040, 1),
    (7, 'Delivery', 0, 1, 130, 1950, 1),
    (11, 'T1', 0, 0, 130, 130, 2), (12, 'T2', 0, 0, 1040, 130, 2), (13, 'T3', 0, 0, 130, 1040, 2);
CREATE SEQUENCE tickets START WITH 1001;

-- estado: 1 confirmed, 2/3 awaiting, 4 seated (consuming), 5 deleted; as com.synerex.Objetos.Reservas.
CREATE TABLE reservas (id INT AUTO_INCREMENT PRIMARY KEY, idmesa INT, nombreCliente VARCHAR(100),
    hora TIMESTAMP, cantPersonas INT, estado INT, horaArribo TIMESTAMP);
INSERT INTO reservas (idmesa, nombreCliente, hora, cantPersonas, estado) VALUES
    (3, 'Garcia', DATEADD(MINUTE, 30, CURRENT_TIMESTAMP), 4, 1);

-- Lines of the open accounts, as COMANDA receives them (Plato.getUKey fields).
CREATE TABLE lineas (id INT AUTO_INCREMENT PRIMARY KEY, idticket INT, tipo CHAR(1), idarticulo INT,
    nombre VARCHAR(200), precio DOUBLE, cantidad DOUBLE, idcategoria INT, observaciones VARCHAR(1000),
    idarticuloprincipal INT, idadicional INT, idmozo INT, hora TIMESTAMP);
CREATE TABLE comandas (ts VARCHAR(30), mesa VARCHAR(20), hora TIMESTAMP, PRIMARY KEY (ts, mesa));
CREATE TABLE etickets (id INT AUTO_INCREMENT PRIMARY KEY, idticket INT, mesa VARCHAR(20), hora TIMESTAMP);

CREATE TABLE rubros (id INT PRIMARY KEY, nombre VARCHAR(100), orden INT, postre INT DEFAULT 0);
INSERT INTO rubros VALUES (1, 'Entradas', 1, 0), (2, 'Principales', 2, 0), (3, 'Bebidas', 3, 0), (4, 'Postres', 4, 1);

CREATE TABLE productos (id INT PRIMARY KEY, idrubro INT, rubro2 INT DEFAULT 0, nombre VARCHAR(200),
    nombreAdicion VARCHAR(200), precio DOUBLE, precio2 DOUBLE, precio3 DOUBLE, permitemediaporcion BOOLEAN,
    preciomporcion DOUBLE, imagen VARCHAR(20), idorden INT, muestraObs BOOLEAN);
INSERT INTO productos VALUES
    (101, 1, 0, 'Empanada de carne', 'Empanada de carne', 350, 380, 400, FALSE, 0, 'Amarillo', 1, FALSE),
    (102, 1, 0, 'Provoleta', 'Provoleta', 1800, 1900, 2000, FALSE, 0, 'Verde', 2, FALSE),
    (201, 2, 0, 'Bife de chorizo', 'Bife de chorizo', 6500, 6800, 7000, FALSE, 0, 'Rojo', 1, TRUE),
    (202, 2, 0, 'Milanesa napolitana', 'Milanesa napolitana', 5200, 5400, 5600, TRUE, 3000, 'Celeste', 2, FALSE),
    (203, 2, 0, 'Hamburguesa completa', 'Hamburguesa completa', 4200, 4400, 4600, FALSE, 0, 'Gris', 3, TRUE),
    (301, 3, 0, 'Agua mineral', 'Agua mineral', 900, 950, 1000, FALSE, 0, 'Azul', 1, FALSE),
    (302, 3, 0, 'Gaseosa', 'Gaseosa', 1100, 1150, 1200, FALSE, 0, 'Azul', 2, FALSE),
    (303, 3, 0, 'Cerveza', 'Cerveza', 1600, 1700, 1800, FALSE, 0, 'Celeste', 3, FALSE),
    (401, 4, 0, 'Flan con dulce de leche', 'Flan con dulce de leche', 1500, 1600, 1700, FALSE, 0, 'Amarillo', 1, FALSE),
    (402, 4, 0, 'Helado', 'Helado', 1400, 1500, 1600, FALSE, 0, 'Verde', 2, FALSE);

CREATE TABLE mozos (id INT PRIMARY KEY, tipodoc VARCHAR(10), documento VARCHAR(20), nombres VARCHAR(100),
    apellidos VARCHAR(100), teluno VARCHAR(30), teldos VARCHAR(30), provincia VARCHAR(50), localidad VARCHAR(50),
    codigopostal VARCHAR(10), direccion VARCHAR(100), email VARCHAR(100), creditook BOOLEAN DEFAULT FALSE,
    puesto INT DEFAULT 0, estado INT DEFAULT 1, notas VARCHAR(200), fbaja VARCHAR(20), hbaja VARCHAR(20),
    statusinv VARCHAR(10), numero INT, chkOvrMozoPrefa VARCHAR(1), chkOvrMozoFact VARCHAR(1), pIN VARCHAR(10));
INSERT INTO mozos (id, nombres, apellidos, numero, pIN) VALUES
    (11, 'Juan', 'Perez', 1, '1111'), (12, 'Maria', 'Gomez', 2, '2222'), (13, 'Carlos', 'Diaz', 3, '3333');

-- The user row whose flags the app reads as its permissions (v1/users?apodo=mozos).
CREATE TABLE usuarios (id INT PRIMARY KEY, apodo VARCHAR(30), transferir VARCHAR(1),
    permite_vta_especial VARCHAR(1), mozos VARCHAR(1));
INSERT INTO usuarios VALUES (1, 'mozos', '1', '1', '0');

-- Remote settings: the app stores each as rm_<nombre>.
CREATE TABLE registry (id INT PRIMARY KEY, nombre VARCHAR(50), valor VARCHAR(100));
INSERT INTO registry VALUES (1, 'MozoPorMesa', '0'), (2, 'chkCubiertosObligatorio', '0');

CREATE TABLE impresoras (id INT PRIMARY KEY, nombre VARCHAR(50));
INSERT INTO impresoras VALUES (1, 'Caja'), (2, 'Cocina'), (3, 'Barra');

CREATE TABLE ObservacionesGrupo (id INT PRIMARY KEY, nombre VARCHAR(100), isShow INT, limite DOUBLE, estado INT,
    isBool INT, created TIMESTAMP, modified TIMESTAMP, orden INT, MINIMO DOUBLE);
INSERT INTO ObservacionesGrupo VALUES
    (1, 'Coccion', 1, 1, 1, 1, '2024-01-01 10:00:00', '2024-01-01 10:00:00', 1, 1),
    (2, 'Guarnicion', 1, 2, 1, 1, '2024-01-01 10:00:00', '2024-01-01 10:00:00', 2, 0),
    (3, 'Extras', 1, 0, 1, 0, '2024-01-01 10:00:00', '2024-01-01 10:00:00', 3, 0);

CREATE TABLE ObservacionesOpciones (id INT PRIMARY KEY, descripcion VARCHAR(100), precio DOUBLE, orden INT,
    estado INT, observacionesGrupoId INT, created TIMESTAMP, modified TIMESTAMP, precio2 DOUBLE, precio3 DOUBLE,
    PY_Titulo VARCHAR(100), PY_Descripcion VARCHAR(200), PY_Titulo2 VARCHAR(100), PY_Descripcion2 VARCHAR(200),
    IdProductoStock INT, CANTIDAD_PRODUCTO DOUBLE);
INSERT INTO ObservacionesOpciones VALUES
    (1, 'Jugoso', 0, 1, 1, 1, '2024-01-01 10:00:00', NULL, 0, 0, NULL, NULL, NULL, NULL, NULL, 0),
    (2, 'A punto', 0, 2, 1, 1, '2024-01-01 10:00:00', NULL, 0, 0, NULL, NULL, NULL, NULL, NULL, 0),
    (3, 'Cocido', 0, 3, 1, 1, '2024-01-01 10:00:00', NULL, 0, 0, NULL, NULL, NULL, NULL, NULL, 0),
    (4, 'Papas fritas', 0, 1, 1, 2, '2024-01-01 10:00:00', NULL, 0, 0, NULL, NULL, NULL, NULL, NULL, 0),
    (5, 'Pure', 0, 2, 1, 2, '2024-01-01 10:00:00', NULL, 0, 0, NULL, NULL, NULL, NULL, NULL, 0),
    (6, 'Ensalada', 0, 3, 1, 2, '2024-01-01 10:00:00', NULL, 0, 0, NULL, NULL, NULL, NULL, NULL, 0),
    (7, 'Queso extra', 500, 1, 1, 3, '2024-01-01 10:00:00', NULL, 550, 600, NULL, NULL, NULL, NULL, 9001, 1),
    (8, 'Huevo frito', 400, 2, 1, 3, '2024-01-01 10:00:00', NULL, 450, 500, NULL, NULL, NULL, NULL, 9002, 1);

-- Which groups a product shows: Coccion pick exactly one (max 1, min 1), Guarnicion up to 2,
-- Extras by quantity (escantidad and override).
CREATE TABLE ObservacionesProductos (id INT PRIMARY KEY, productosId INT, observacionesGrupoId INT, estado INT,
    created TIMESTAMP, modified TIMESTAMP, MAXIMO DOUBLE, OVERRIDE INT, MINIMO DOUBLE, ESCANTIDAD INT, MOSTRAR INT);
INSERT INTO ObservacionesProductos VALUES
    (1, 201, 1, 1, '2024-01-01 10:00:00', NULL, 1, 0, 1, 0, 1),
    (2, 201, 2, 1, '2024-01-01 10:00:00', NULL, 2, 0, 0, 0, 1),
    (3, 203, 3, 1, '2024-01-01 10:00:00', NULL, 0, 1, 0, 1, 1),
    (4, 203, 1, 1, '2024-01-01 10:00:00', NULL, 1, 0, 1, 0, 1);
