-- Schema and seed rows of the database the stand-in server zips and serves as db1.zip.
-- Column order matters: DatabaseHandler reads most columns by position.
-- Each statement ends with a semicolon at the end of a line.
CREATE TABLE topic (id INTEGER PRIMARY KEY, name TEXT, image TEXT, name_vi TEXT, name_fr TEXT, name_es TEXT);
CREATE TABLE sub_topic (id INTEGER PRIMARY KEY, name TEXT, image TEXT, topic_id INTEGER, name_vi TEXT, name_fr TEXT, name_es TEXT);
CREATE TABLE vocabulary (id INTEGER PRIMARY KEY, name TEXT, sub_topic_id INTEGER, name_vi TEXT, name_fr TEXT, name_es TEXT, word_type TEXT, gif TEXT, video TEXT, sound_more TEXT, example TEXT, example_local TEXT, synonym TEXT, pronounce TEXT, image TEXT, sound TEXT, description TEXT, usage TEXT, note TEXT, correct INTEGER, last_review TEXT, favorite INTEGER);
CREATE TABLE content (id INTEGER PRIMARY KEY, content TEXT, question TEXT, ans TEXT, type TEXT, name TEXT, audio TEXT, is_like INTEGER, vocabulary TEXT, result INTEGER, image TEXT, sort_order INTEGER, enable INTEGER);
CREATE TABLE groups (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO topic VALUES (1, 'animals', 'cat', 'động vật', 'animaux', 'animales');
INSERT INTO topic VALUES (2, 'food', 'apple', 'đồ ăn', 'nourriture', 'comida');
INSERT INTO topic VALUES (3, 'colours', 'red', 'màu sắc', 'couleurs', 'colores');
INSERT INTO sub_topic VALUES (1, 'pets', 'dog', 1, 'thú cưng', 'animaux de compagnie', 'mascotas');
INSERT INTO sub_topic VALUES (2, 'farm animals', 'cow', 1, 'động vật trang trại', 'animaux de la ferme', 'animales de granja');
INSERT INTO sub_topic VALUES (3, 'sea animals', 'cat', 1, 'động vật biển', 'animaux marins', 'animales marinos');
INSERT INTO sub_topic VALUES (4, 'fruits', 'banana', 2, 'trái cây', 'fruits', 'frutas');
INSERT INTO sub_topic VALUES (5, 'vegetables', 'carrot', 2, 'rau củ', 'légumes', 'verduras');
INSERT INTO sub_topic VALUES (6, 'warm colours', 'red', 3, 'màu ấm', 'couleurs chaudes', 'colores cálidos');
INSERT INTO sub_topic VALUES (7, 'cool colours', 'blue', 3, 'màu lạnh', 'couleurs froides', 'colores fríos');
INSERT INTO vocabulary VALUES (1, 'cat', 1, 'con mèo', 'chat', 'gato', 'noun', '', '', '', 'The cat sleeps on the sofa.', '', '', '/kæt/', 'cat', 'cat', 'A small furry animal that purrs.', 'The cat sleeps on the sofa.', '', 0, '', 1);
INSERT INTO vocabulary VALUES (2, 'dog', 1, 'con chó', 'chien', 'perro', 'noun', '', '', '', 'My dog likes to run.', '', '', '/dɒɡ/', 'dog', 'dog', 'An animal that barks and guards the house.', 'My dog likes to run.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (3, 'rabbit', 1, 'con thỏ', 'lapin', 'conejo', 'noun', '', '', '', 'The rabbit eats a carrot.', '', '', '/ˈræbɪt/', 'rabbit', 'rabbit', 'A small animal with long ears.', 'The rabbit eats a carrot.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (4, 'hamster', 1, 'chuột hamster', 'hamster', 'hámster', 'noun', '', '', '', 'The hamster runs in its wheel.', '', '', '/ˈhæmstə/', 'hamster', '', 'A small pet that keeps food in its cheeks.', 'The hamster runs in its wheel.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (5, 'cow', 2, 'con bò', 'vache', 'vaca', 'noun', '', '', '', 'The cow is in the field.', '', '', '/kaʊ/', 'cow', 'cow', 'A farm animal that gives milk.', 'The cow is in the field.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (6, 'pig', 2, 'con lợn', 'cochon', 'cerdo', 'noun', '', '', '', 'The pig rolls in the mud.', '', '', '/pɪɡ/', 'pig', 'pig', 'A pink farm animal with a curly tail.', 'The pig rolls in the mud.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (7, 'horse', 2, 'con ngựa', 'cheval', 'caballo', 'noun', '', '', '', 'She rides a horse.', '', '', '/hɔːs/', 'horse', 'horse', 'A large animal people ride.', 'She rides a horse.', '', 0, '', 1);
INSERT INTO vocabulary VALUES (8, 'sheep', 2, 'con cừu', 'mouton', 'oveja', 'noun', '', '', '', 'The sheep eat grass.', '', '', '/ʃiːp/', 'sheep', 'sheep', 'A farm animal with thick wool.', 'The sheep eat grass.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (9, 'apple', 4, 'quả táo', 'pomme', 'manzana', 'noun', '', '', '', 'I eat an apple every day.', '', '', '/ˈæpl/', 'apple', 'apple', 'A round fruit, red or green.', 'I eat an apple every day.', '', 0, '', 1);
INSERT INTO vocabulary VALUES (10, 'banana', 4, 'quả chuối', 'banane', 'plátano', 'noun', '', '', '', 'Monkeys like bananas.', '', '', '/bəˈnɑːnə/', 'banana', 'banana', 'A long yellow fruit.', 'Monkeys like bananas.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (11, 'orange', 4, 'quả cam', 'orange', 'naranja', 'noun', '', '', '', 'He drinks orange juice.', '', '', '/ˈɒrɪndʒ/', 'orange', 'orange', 'A round fruit full of juice.', 'He drinks orange juice.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (12, 'grape', 4, 'quả nho', 'raisin', 'uva', 'noun', '', '', '', 'Wine is made from grapes.', '', '', '/ɡreɪp/', 'grape', 'grape', 'A small fruit that grows in bunches.', 'Wine is made from grapes.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (13, 'carrot', 5, 'cà rốt', 'carotte', 'zanahoria', 'noun', '', '', '', 'Carrots are good for your eyes.', '', '', '/ˈkærət/', 'carrot', 'carrot', 'A long orange vegetable.', 'Carrots are good for your eyes.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (14, 'tomato', 5, 'cà chua', 'tomate', 'tomate', 'noun', '', '', '', 'Cut the tomato in half.', '', '', '/təˈmɑːtəʊ/', 'tomato', 'tomato', 'A soft red vegetable used in salads.', 'Cut the tomato in half.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (15, 'potato', 5, 'khoai tây', 'pomme de terre', 'patata', 'noun', '', '', '', 'We had baked potatoes.', '', '', '/pəˈteɪtəʊ/', 'potato', 'potato', 'A vegetable that grows under the ground.', 'We had baked potatoes.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (16, 'onion', 5, 'hành tây', 'oignon', 'cebolla', 'noun', '', '', '', 'Onions make me cry.', '', '', '/ˈʌnjən/', 'onion', 'onion', 'A round vegetable with a strong smell.', 'Onions make me cry.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (17, 'red', 6, 'màu đỏ', 'rouge', 'rojo', 'noun', '', '', '', 'Her car is red.', '', '', '/red/', 'red', 'red', 'The colour of a ripe tomato.', 'Her car is red.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (18, 'yellow', 6, 'màu vàng', 'jaune', 'amarillo', 'noun', '', '', '', 'The sun is yellow.', '', '', '/ˈjeləʊ/', 'yellow', 'yellow', 'The colour of a lemon.', 'The sun is yellow.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (19, 'pink', 6, 'màu hồng', 'rose', 'rosa', 'noun', '', '', '', 'She has a pink dress.', '', '', '/pɪŋk/', 'pink', 'pink', 'A pale red colour.', 'She has a pink dress.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (20, 'brown', 6, 'màu nâu', 'marron', 'marrón', 'noun', '', '', '', 'The bear is brown.', '', '', '/braʊn/', 'brown', 'brown', 'The colour of chocolate.', 'The bear is brown.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (21, 'blue', 7, 'màu xanh dương', 'bleu', 'azul', 'noun', '', '', '', 'The sky is blue.', '', '', '/bluː/', 'blue', 'blue', 'The colour of a clear sky.', 'The sky is blue.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (22, 'green', 7, 'màu xanh lá', 'vert', 'verde', 'noun', '', '', '', 'The leaves are green.', '', '', '/ɡriːn/', 'green', 'green', 'The colour of grass.', 'The leaves are green.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (23, 'purple', 7, 'màu tím', 'violet', 'morado', 'noun', '', '', '', 'Grapes can be purple.', '', '', '/ˈpɜːpl/', 'purple', 'purple', 'A mix of red and blue.', 'Grapes can be purple.', '', 0, '', 0);
INSERT INTO vocabulary VALUES (24, 'grey', 7, 'màu xám', 'gris', 'gris', 'noun', '', '', '', 'The clouds are grey.', '', '', '/ɡreɪ/', 'grey', 'grey', 'The colour of a rain cloud.', 'The clouds are grey.', '', 0, '', 0);
INSERT INTO content VALUES (1, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Easy', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (2, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Easy', 'My new dog', '', 0, '0', 0, '', 2, 1);
INSERT INTO content VALUES (3, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Daily', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (4, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Daily', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (5, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Medium', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (6, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Medium', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (7, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Difficult', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (8, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Difficult', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (9, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Lession', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (10, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Lession', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (11, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'A1', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (12, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'A1', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (13, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Begin', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (14, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Begin', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (15, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'A2', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (16, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'A2', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (17, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Intermedia1', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (18, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Intermedia1', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (19, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'medium_new', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (20, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'medium_new', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (21, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'B4', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (22, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'B4', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (23, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Intermedia_uper', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (24, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Intermedia_uper', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (25, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Intermedia_hight', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (26, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Intermedia_hight', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (27, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Advance_mot', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (28, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Advance_mot', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (29, 'Anna goes to the market on Saturday. She buys apples, bananas and bread. The market is busy and the people are friendly.', 'Where does the story happen?', 'In town', 'Advance_ba', 'At the market', '', 0, 'market - a place where people buy and sell food
friendly - kind and nice', 0, '', 1, 1);
INSERT INTO content VALUES (30, 'Tom has a new dog. The dog is small and brown. Every morning Tom walks the dog in the park before school.', 'Where does the story happen?', 'In town', 'Advance_ba', 'My new dog', '', 0, 'brown - the colour of chocolate
park - a green place with trees', 0, '', 2, 1);
INSERT INTO content VALUES (31, '0', '', '', 'Easy', 'Not ready', '', 0, '0', 0, '', 3, 1);
INSERT INTO content VALUES (32, '', '', '', 'Easy', 'Empty', '', 0, '0', 0, '', 4, 1);
INSERT INTO groups VALUES (1, 'Pets');
INSERT INTO groups VALUES (2, 'Farm');
INSERT INTO groups VALUES (3, 'Sea');
INSERT INTO groups VALUES (4, 'Fruits');
