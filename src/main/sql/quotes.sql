-- Schema and sample content of the asset databases (assets/databases/*.db).
-- The quotes and authors below are invented samples. Rebuild with make_databases.sh.

CREATE TABLE quotes (
    Id INTEGER PRIMARY KEY,
    Quote TEXT,
    LastOpened TEXT DEFAULT '',
    Favorite TEXT DEFAULT '0',
    Author TEXT
);

CREATE TABLE authors (
    name TEXT,
    summary TEXT
);

CREATE TABLE settings (
    key TEXT,
    value TEXT
);

INSERT INTO quotes (Id, Quote, LastOpened, Favorite, Author) VALUES
    (1, 'A quiet breath is a small door back to yourself.', '', '0', 'Mira Sen'),
    (2, 'Practice a little every day, and the days will practice with you.', '', '0', 'Arun Vale'),
    (3, 'Joy grows best in the ground of ordinary moments.', '', '0', 'Lena Brook'),
    (4, 'Be gentle with others; they carry weights you cannot see.', '', '0', 'Tomas Reyes'),
    (5, 'Calm is not the absence of waves, but learning to float.', '', '0', 'Mira Sen'),
    (6, 'Sit down each morning as if greeting an old friend.', '', '0', 'Arun Vale'),
    (7, 'Share your gladness freely; it returns in kinder shapes.', '', '0', 'Lena Brook'),
    (8, 'A kind word costs little and warms a whole afternoon.', '', '0', 'Tomas Reyes'),
    (9, 'Let the mind settle like dust in a sunlit room.', '', '0', 'Mira Sen'),
    (10, 'Patience is practice that has stopped counting the hours.', '', '0', 'Arun Vale'),
    (11, 'Laughter is the heart remembering it is light.', '', '0', 'Lena Brook'),
    (12, 'Kindness begins the moment you truly listen.', '', '0', 'Tomas Reyes');

INSERT INTO authors (name, summary) VALUES
    ('Mira Sen', 'Mira Sen is a fictional teacher who writes short notes on finding calm.'),
    ('Arun Vale', 'Arun Vale is a fictional gardener who sees daily practice in every season.'),
    ('Lena Brook', 'Lena Brook is a fictional musician who collects small reasons for joy.'),
    ('Tomas Reyes', 'Tomas Reyes is a fictional baker known for his patient kindness.');
