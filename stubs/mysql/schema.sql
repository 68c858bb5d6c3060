-- Stand-in schema for this machine's MariaDB: the services' login and databases, and the tables of the
-- game servers outside the project (members, mall, hall) that 002_discard reads and cleans.
CREATE USER IF NOT EXISTS 'game'@'localhost' IDENTIFIED BY 'game';
CREATE USER IF NOT EXISTS 'game'@'%' IDENTIFIED BY 'game';
CREATE DATABASE IF NOT EXISTS ladder;
CREATE DATABASE IF NOT EXISTS tasks;
CREATE DATABASE IF NOT EXISTS members;
CREATE DATABASE IF NOT EXISTS mall;
CREATE DATABASE IF NOT EXISTS hall;
GRANT ALL PRIVILEGES ON *.* TO 'game'@'localhost';
GRANT ALL PRIVILEGES ON *.* TO 'game'@'%';
FLUSH PRIVILEGES;
