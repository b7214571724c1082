-- Seed data of the college server's stand-in (query.php): the tables and columns that the app reads.

CREATE TABLE Buildings (BID INTEGER PRIMARY KEY, buildingName TEXT);
INSERT INTO Buildings VALUES (1, 'Main Building'), (2, 'Library'), (3, 'Science Block');

CREATE TABLE Rooms (BID INTEGER, roomName TEXT);
INSERT INTO Rooms VALUES (1, 'A101'), (1, 'A102'), (2, 'L1'), (2, 'L2'), (3, 'S201'), (3, 'S202'), (3, 'S203');

-- The campus: rooms of the E and F blocks lie within the overlays' bounds in Location.java.
CREATE TABLE CITBuildings (BID INTEGER PRIMARY KEY, buildingName TEXT);
INSERT INTO CITBuildings VALUES (1, 'E Block'), (2, 'F Block'), (3, 'Main Building');

CREATE TABLE CITRooms (BID INTEGER, roomName TEXT, latitude REAL, longitude REAL);
INSERT INTO CITRooms VALUES
    (1, 'E10', 51.88425, -8.5349), (1, 'E11', 51.8844, -8.53485),
    (2, 'F20', 51.8835, -8.536), (2, 'F21', 51.88365, -8.5359),
    (3, 'A150', 51.8851, -8.5339), (3, 'B180', 51.885, -8.5342);

CREATE TABLE Club (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO Club VALUES (1, 'Chess Club'), (2, 'Drama Society'), (3, 'Hiking Club');

-- Not in date order; event 5 is past.
CREATE TABLE Event (id INTEGER PRIMARY KEY, startTime TEXT, endTime TEXT, venue TEXT, date TEXT, description TEXT, clubId INTEGER);
INSERT INTO Event VALUES
    (1, '18:00:00', '20:00:00', 'B180', '2040-05-20', 'Spring tournament', 1),
    (2, '18:30:00', '21:00:00', 'B180', '2040-03-13', 'Beginners night', 1),
    (3, '19:00:00', '22:00:00', 'Main Hall', '2040-04-02', 'Play rehearsal', 2),
    (4, '19:30:00', '22:00:00', 'Main Hall', '2040-06-15', 'Summer show', 2),
    (5, '09:00:00', '17:00:00', 'Car park', '2015-05-01', 'Mountain walk', 3),
    (6, '10:00:00', '16:00:00', 'Car park', '2040-07-04', 'Coast walk', 3);

-- Class groups start with the codes of R.array.departmentCodes; rooms are CITRooms.roomName values.
CREATE TABLE Timetables (classgroup TEXT, semester TEXT, dayofweek TEXT, starttime TEXT, module TEXT, roomnumber TEXT);
INSERT INTO Timetables VALUES
    ('CO.SD3-A', '1', 'Monday', '9:00', 'Software Dev 1', 'E10'),
    ('CO.SD3-A', '1', 'Wednesday', '11:00', 'Databases 1', 'F20'),
    ('CO.SD3-A', '1', 'Friday', '14:00', 'Networks 1', 'B180'),
    ('CO.SD3-A', '2', 'Monday', '9:00', 'Software Dev 2', 'E10'),
    ('CO.SD3-A', '2', 'Wednesday', '11:00', 'Databases 2', 'F20'),
    ('CO.SD3-A', '2', 'Friday', '17:00', 'Networks 2', 'B180'),
    ('CO.NS2-B', '1', 'Tuesday', '10:00', 'Security 1', 'E11'),
    ('CO.NS2-B', '1', 'Saturday', '10:00', 'Lab 1', 'E10'),
    ('CO.NS2-B', '2', 'Tuesday', '10:00', 'Security 2', 'E11'),
    ('CO.NS2-B', '2', 'Saturday', '10:00', 'Lab 2', 'E10'),
    ('EE.EL2-A', '1', 'Thursday', '9:00', 'Circuits 1', 'F21'),
    ('EE.EL2-A', '2', 'Thursday', '9:00', 'Circuits 2', 'F21'),
    ('ME.MC1-A', '1', 'Monday', '13:00', 'Mechanics 1', 'A150'),
    ('ME.MC1-A', '2', 'Monday', '13:00', 'Mechanics 2', 'A150');

CREATE TABLE Tweets (id INTEGER PRIMARY KEY, screen_name TEXT, created_at TEXT, text TEXT);
INSERT INTO Tweets VALUES
    (1001, 'cit_ie', 'Mon Sep 01 09:00:00 +0000 2025', 'Welcome back to campus, everyone!'),
    (1003, 'cit_ie', 'Wed Oct 15 12:30:00 +0000 2025', 'Open day this Saturday: tours every hour.'),
    (1002, 'cit_ie', 'Fri Sep 19 16:00:00 +0000 2025', 'The library stays open late during exams.'),
    (2001, 'someone_else', 'Fri Sep 19 17:00:00 +0000 2025', 'Not a tweet of the college.');
