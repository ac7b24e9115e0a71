-- The query database of the dataset thulamela (H2): schema and sample data. Run by the INIT of the
-- URL in QueryDatabase.properties at each connection; a table that exists is left as it is, so the
-- sample data is loaded when the program first opens the database. User 00000 holds what all users
-- share, user 00001 is a sample user.

-- the types of values: the table of each, and its SQL type
CREATE TABLE IF NOT EXISTS DEF_TYPES(TypeChar VARCHAR(1), TypeTable VARCHAR(20), TypeIsChar VARCHAR(1), TypeType VARCHAR(20)) AS SELECT * FROM (VALUES
  ('E', 'ENTITIES', 't', 'varchar(10)'), ('I', 'INTEGERS', 'f', 'integer'), ('T', 'TEXTS', 't', 'varchar(200)'),
  ('D', 'DECIMALS', 'f', 'decimal(10,2)'));

-- the relations: C categorical (entities of the ER table, named in SYNONYMS), else a type of DEF_TYPES
CREATE TABLE IF NOT EXISTS RELATIONS(RelationID VARCHAR(10), RelationType VARCHAR(1), RelationName VARCHAR(100), Cardinality VARCHAR(1)) AS SELECT * FROM (VALUES
  ('SITE', 'C', 'site', 's'), ('FINDT', 'C', 'type', 's'), ('OBCUL', 'C', 'culture', 's'), ('SEKND', 'C', 'kind', 's'),
  ('SEDEP', 'I', 'depth (cm)', 's'), ('SEDSC', 'T', 'description', 's'), ('OBWGT', 'D', 'weight (g)', 's'),
  ('LAYSE', 'E', 'layer holds situation entity', 'm'), ('SELAY', 'E', 'situation entity lies in layer', 's'),
  ('SQRSE', 'E', 'square holds situation entity', 'm'), ('SESQR', 'E', 'situation entity lies in square', 's'),
  ('POSSE', 'E', 'position of situation entity', 'm'), ('SEPOS', 'E', 'situation entity at position', 's'),
  ('MATSE', 'E', 'material found in situation entity', 'm'), ('SEMAT', 'E', 'situation entity holds material', 'm'),
  ('WENSE', 'E', 'wear environment of situation entity', 'm'), ('SEWEN', 'E', 'situation entity has wear environment', 'm'),
  ('MANAR', 'E', 'manufacture of artifact', 'm'), ('ARMAN', 'E', 'artifact made by manufacture', 'm'),
  ('WUSOB', 'E', 'wear use of object', 'm'), ('OBWUS', 'E', 'object shows wear use', 'm'));
CREATE TABLE IF NOT EXISTS SYNONYMS(RelationID VARCHAR(10), EntityID VARCHAR(10), EntityName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('SITE', '00001', 'Thulamela'),
  ('FINDT', '00000', '(any)'), ('FINDT', '00001', 'situation entity'), ('FINDT', '00002', 'layer'), ('FINDT', '00003', 'square'),
  ('FINDT', '00004', 'position'), ('FINDT', '00005', 'object'), ('FINDT', '00006', 'material'), ('FINDT', '00007', 'manufacture'),
  ('FINDT', '00008', 'wear environment'), ('FINDT', '00009', 'wear use'),
  ('OBCUL', '00000', '(any)'), ('OBCUL', '00004', 'Iron Age'), ('OBCUL', '00005', 'Zimbabwe culture'),
  ('SEKND', '00000', '(any)'), ('SEKND', '00001', 'hut floor'), ('SEKND', '00002', 'midden'), ('SEKND', '00003', 'wall'));

-- the entities and their categorical values; all lie in the site Thulamela
CREATE TABLE IF NOT EXISTS ER(RelationID VARCHAR(10), EntityID1 VARCHAR(10), EntityID2 VARCHAR(10)) AS SELECT * FROM (VALUES
  ('SITE', 'SE001', '00001'), ('SITE', 'SE002', '00001'), ('SITE', 'SE003', '00001'), ('SITE', 'SE004', '00001'),
  ('SITE', 'LA001', '00001'), ('SITE', 'LA002', '00001'), ('SITE', 'SQ001', '00001'), ('SITE', 'SQ002', '00001'),
  ('SITE', 'PO001', '00001'), ('SITE', 'PO002', '00001'), ('SITE', 'OB001', '00001'), ('SITE', 'OB002', '00001'),
  ('SITE', 'OB003', '00001'), ('SITE', 'MA001', '00001'), ('SITE', 'MA002', '00001'), ('SITE', 'MF001', '00001'),
  ('SITE', 'MF002', '00001'), ('SITE', 'WE001', '00001'), ('SITE', 'WE002', '00001'), ('SITE', 'WU001', '00001'),
  ('SITE', 'WU002', '00001'),
  ('FINDT', 'SE001', '00001'), ('FINDT', 'SE002', '00001'), ('FINDT', 'SE003', '00001'), ('FINDT', 'SE004', '00001'),
  ('FINDT', 'LA001', '00002'), ('FINDT', 'LA002', '00002'), ('FINDT', 'SQ001', '00003'), ('FINDT', 'SQ002', '00003'),
  ('FINDT', 'PO001', '00004'), ('FINDT', 'PO002', '00004'),
  ('FINDT', 'OB001', '00005'), ('FINDT', 'OB002', '00005'), ('FINDT', 'OB003', '00005'),
  ('FINDT', 'MA001', '00006'), ('FINDT', 'MA002', '00006'), ('FINDT', 'MF001', '00007'), ('FINDT', 'MF002', '00007'),
  ('FINDT', 'WE001', '00008'), ('FINDT', 'WE002', '00008'), ('FINDT', 'WU001', '00009'), ('FINDT', 'WU002', '00009'),
  ('OBCUL', 'OB001', '00004'), ('OBCUL', 'OB002', '00004'), ('OBCUL', 'OB003', '00005'),
  ('SEKND', 'SE001', '00001'), ('SEKND', 'SE002', '00002'), ('SEKND', 'SE003', '00001'), ('SEKND', 'SE004', '00003'));

-- the value tables: entity EntityID has under RelationID the value VALUE (certainty 1)
CREATE TABLE IF NOT EXISTS ENTITIES(RelationID VARCHAR(10), EntityID VARCHAR(10), Certainty INT, value VARCHAR(10)) AS SELECT * FROM (VALUES
  ('LAYSE', 'LA001', 1, 'SE001'), ('LAYSE', 'LA001', 1, 'SE002'), ('LAYSE', 'LA002', 1, 'SE003'), ('LAYSE', 'LA002', 1, 'SE004'),
  ('SELAY', 'SE001', 1, 'LA001'), ('SELAY', 'SE002', 1, 'LA001'), ('SELAY', 'SE003', 1, 'LA002'), ('SELAY', 'SE004', 1, 'LA002'),
  ('SQRSE', 'SQ001', 1, 'SE001'), ('SQRSE', 'SQ001', 1, 'SE003'), ('SQRSE', 'SQ002', 1, 'SE002'), ('SQRSE', 'SQ002', 1, 'SE004'),
  ('SESQR', 'SE001', 1, 'SQ001'), ('SESQR', 'SE003', 1, 'SQ001'), ('SESQR', 'SE002', 1, 'SQ002'), ('SESQR', 'SE004', 1, 'SQ002'),
  ('POSSE', 'PO001', 1, 'SE001'), ('POSSE', 'PO002', 1, 'SE002'), ('SEPOS', 'SE001', 1, 'PO001'), ('SEPOS', 'SE002', 1, 'PO002'),
  ('MATSE', 'MA001', 1, 'SE001'), ('MATSE', 'MA002', 1, 'SE001'), ('MATSE', 'MA002', 1, 'SE003'),
  ('SEMAT', 'SE001', 1, 'MA001'), ('SEMAT', 'SE001', 1, 'MA002'), ('SEMAT', 'SE003', 1, 'MA002'),
  ('WENSE', 'WE001', 1, 'SE002'), ('WENSE', 'WE002', 1, 'SE004'), ('SEWEN', 'SE002', 1, 'WE001'), ('SEWEN', 'SE004', 1, 'WE002'),
  ('MANAR', 'MF001', 1, 'OB001'), ('MANAR', 'MF002', 1, 'OB002'), ('MANAR', 'MF002', 1, 'OB003'),
  ('ARMAN', 'OB001', 1, 'MF001'), ('ARMAN', 'OB002', 1, 'MF002'), ('ARMAN', 'OB003', 1, 'MF002'),
  ('WUSOB', 'WU001', 1, 'OB001'), ('WUSOB', 'WU002', 1, 'OB003'), ('OBWUS', 'OB001', 1, 'WU001'), ('OBWUS', 'OB003', 1, 'WU002'));
CREATE TABLE IF NOT EXISTS INTEGERS(RelationID VARCHAR(10), EntityID VARCHAR(10), Certainty INT, value INT) AS SELECT * FROM (VALUES
  ('SEDEP', 'SE001', 1, 40), ('SEDEP', 'SE002', 1, 25), ('SEDEP', 'SE003', 1, 60), ('SEDEP', 'SE004', 1, 80));
CREATE TABLE IF NOT EXISTS TEXTS(RelationID VARCHAR(10), EntityID VARCHAR(10), Certainty INT, value VARCHAR(200)) AS SELECT * FROM (VALUES
  ('SEDSC', 'SE001', 1, 'hut floor with hearth'), ('SEDSC', 'SE003', 1, 'daga floor'));
CREATE TABLE IF NOT EXISTS DECIMALS(RelationID VARCHAR(10), EntityID VARCHAR(10), Certainty INT, value DECIMAL(10,2)) AS SELECT * FROM (VALUES
  ('OBWGT', 'OB001', 1, 3.5), ('OBWGT', 'OB002', 1, 12.25), ('OBWGT', 'OB003', 1, 7));

-- the concepts: the class hierarchy (parent null for the root), the properties that define a
-- concept, the attributes of the entities of a concept
CREATE TABLE IF NOT EXISTS HIERARCHY(UserID VARCHAR(5), ConceptID VARCHAR(5), ParentUserID VARCHAR(5), ParentConceptID VARCHAR(5)) AS SELECT * FROM (VALUES
  ('00000', '00001', '00000', 'null'), ('00000', '00002', '00000', '00001'), ('00000', '00003', '00000', '00001'),
  ('00000', '00004', '00000', '00001'), ('00000', '00005', '00000', '00001'), ('00000', '00006', '00000', '00001'),
  ('00000', '00007', '00000', '00001'), ('00000', '00008', '00000', '00001'), ('00000', '00009', '00000', '00001'),
  ('00000', '00010', '00000', '00001'), ('00000', '00011', '00000', '00006'),
  ('00001', '20000', '00000', '00001'), ('00001', '19999', '00000', '00001'));
CREATE TABLE IF NOT EXISTS QUERY_CONCEPTS(UserID VARCHAR(5), ConceptID VARCHAR(5), RelationID VARCHAR(10), EntityID VARCHAR(10)) AS SELECT * FROM (VALUES
  ('00000', '00001', 'SITE', '00001'), ('00000', '00002', 'FINDT', '00001'), ('00000', '00003', 'FINDT', '00002'), ('00000', '00004', 'FINDT', '00003'),
  ('00000', '00005', 'FINDT', '00004'), ('00000', '00006', 'FINDT', '00005'), ('00000', '00007', 'FINDT', '00006'),
  ('00000', '00008', 'FINDT', '00007'), ('00000', '00009', 'FINDT', '00008'), ('00000', '00010', 'FINDT', '00009'),
  ('00000', '00011', 'FINDT', '00005'), ('00000', '00011', 'OBCUL', '00005'),
  ('00001', '20000', 'SEKND', '00001'));
CREATE TABLE IF NOT EXISTS ATTRIBUTES(UserID VARCHAR(5), ConceptID VARCHAR(5), AttributeID VARCHAR(10)) AS SELECT * FROM (VALUES
  ('00000', '00002', 'SEKND'), ('00000', '00002', 'SEDEP'), ('00000', '00006', 'OBCUL'), ('00000', '00006', 'OBWGT'));

-- the operations: the class of each, and the type of each of its parameters
CREATE TABLE IF NOT EXISTS TRANSLATIONS(TransID VARCHAR(5), TransClass VARCHAR(100)) AS SELECT * FROM (VALUES
  ('T0000', 'query.TranslationProperties'),
  ('T0001', 'query.thulamela.SitEntInLayerTranslation'), ('T0002', 'query.thulamela.LayerWithSitEntTranslation'),
  ('T0003', 'query.thulamela.SitEntInSquareTranslation'), ('T0004', 'query.thulamela.SquareWithSitEntTranslation'),
  ('T0005', 'query.thulamela.SitEntAtPositionTranslation'), ('T0006', 'query.thulamela.PositionWithSitEntTranslation'),
  ('T0007', 'query.thulamela.SitEntSameLayerTranslation'), ('T0008', 'query.thulamela.SitEntSamePositionTranslation'),
  ('T0009', 'query.thulamela.SitEntSameSquareTranslation'), ('T0010', 'query.thulamela.SitEntWithMaterialsTranslation'),
  ('T0011', 'query.thulamela.MaterialsForSitEntTranslation'), ('T0012', 'query.thulamela.SitEntWithWearEnvTranslation'),
  ('T0013', 'query.thulamela.WearEnvForSitEntTranslation'), ('T0014', 'query.thulamela.ArtifactWithManufactureTranslation'),
  ('T0015', 'query.thulamela.ManufactureForArtifactTranslation'), ('T0016', 'query.thulamela.ObjectsWithWearUseTranslation'),
  ('T0017', 'query.thulamela.WearUseForObjectsTranslation'),
  ('T0018', 'query.TranslationProperties'), ('T0019', 'query.TranslationProperties'),
  ('T0020', 'query.TranslationProperties'), ('T0021', 'query.TranslationProperties'));
CREATE TABLE IF NOT EXISTS TRANSLATION_PARAMS(TransID VARCHAR(5), NumParam INT, TypeParam VARCHAR(1)) AS SELECT * FROM (VALUES
  ('T0001', 1, 'Q'), ('T0002', 1, 'Q'), ('T0003', 1, 'Q'), ('T0004', 1, 'Q'), ('T0005', 1, 'Q'), ('T0006', 1, 'Q'),
  ('T0007', 1, 'Q'), ('T0008', 1, 'Q'), ('T0009', 1, 'Q'), ('T0010', 1, 'Q'), ('T0011', 1, 'Q'), ('T0012', 1, 'Q'),
  ('T0013', 1, 'Q'), ('T0014', 1, 'Q'), ('T0015', 1, 'Q'), ('T0016', 1, 'Q'), ('T0017', 1, 'Q'),
  ('T0018', 1, 'A'), ('T0019', 1, 'Q'), ('T0020', 1, 'G'), ('T0021', 1, 'T'), ('T0021', 2, 'M'), ('T0021', 3, 'T'));

-- the queries: starting class queries (category c), operations (b) and attribute selections (b),
-- many-to-many operations (m), set operations (s), grouping (G) and aggregate (A) operations, and
-- the results of the users (d, M for many-to-many, g a grouping step, a an aggregate, h hidden);
-- from and to side of each, the operation
-- (WithID), its count, description ([..] the source set, {..} a parameter), type DNF, names
CREATE TABLE IF NOT EXISTS QUERY(UserID VARCHAR(5), QueryID VARCHAR(5), TypeID INT, QueryFromID VARCHAR(5), ConceptFromID VARCHAR(5),
  QueryToID VARCHAR(5), ConceptToID VARCHAR(5), TransID VARCHAR(5), WithID VARCHAR(5), Qcount VARCHAR(10), CategoryID VARCHAR(1),
  QueryDesc VARCHAR(500), dnf VARCHAR(2000), QueryName VARCHAR(100), QueryFullName VARCHAR(2000), isTemp VARCHAR(1), Marker VARCHAR(1)) AS SELECT * FROM (VALUES
  ('00000', '00000', 0, 'null', '00001', 'null', '00001', 'T0000', '00000', '-', 'c', 'All entities of Thulamela', '-', 'All entities', '-', '-', '#'),
  ('00000', '00010', 0, 'null', '00002', 'null', '00002', 'T0000', '00010', '-', 'c', 'All situation entities', '-', 'Situation entities', '-', '-', '#'),
  ('00000', '00011', 0, 'null', '00003', 'null', '00003', 'T0000', '00011', '-', 'c', 'All layers', '-', 'Layers', '-', '-', '#'),
  ('00000', '00012', 0, 'null', '00004', 'null', '00004', 'T0000', '00012', '-', 'c', 'All squares', '-', 'Squares', '-', '-', '#'),
  ('00000', '00013', 0, 'null', '00005', 'null', '00005', 'T0000', '00013', '-', 'c', 'All positions', '-', 'Positions', '-', '-', '#'),
  ('00000', '00014', 0, 'null', '00006', 'null', '00006', 'T0000', '00014', '-', 'c', 'All objects', '-', 'Objects', '-', '-', '#'),
  ('00000', '00015', 0, 'null', '00007', 'null', '00007', 'T0000', '00015', '-', 'c', 'All materials', '-', 'Materials', '-', '-', '#'),
  ('00000', '00016', 0, 'null', '00008', 'null', '00008', 'T0000', '00016', '-', 'c', 'All manufactures', '-', 'Manufactures', '-', '-', '#'),
  ('00000', '00017', 0, 'null', '00009', 'null', '00009', 'T0000', '00017', '-', 'c', 'All wear environments', '-', 'Wear environments', '-', '-', '#'),
  ('00000', '00018', 0, 'null', '00010', 'null', '00010', 'T0000', '00018', '-', 'c', 'All wear uses', '-', 'Wear uses', '-', '-', '#'),
  ('00000', '00019', 0, 'null', '00011', 'null', '00011', 'T0000', '00019', '-', 'c', 'All objects of the Zimbabwe culture', '-', 'Zimbabwe culture objects', '-', '-', '#'),
  ('00000', '00100', 0, 'null', '00002', 'null', '00003', 'T0001', '00100', '-', 'b', 'The situation entities of [the set] in the layers {layers}', '-', '-', '-', '-', '#'),
  ('00000', '00101', 0, 'null', '00003', 'null', '00002', 'T0002', '00101', '-', 'b', 'The layers of [the set] that hold the situation entities {situation entities}', '-', '-', '-', '-', '#'),
  ('00000', '00102', 0, 'null', '00002', 'null', '00004', 'T0003', '00102', '-', 'b', 'The situation entities of [the set] in the squares {squares}', '-', '-', '-', '-', '#'),
  ('00000', '00103', 0, 'null', '00004', 'null', '00002', 'T0004', '00103', '-', 'b', 'The squares of [the set] that hold the situation entities {situation entities}', '-', '-', '-', '-', '#'),
  ('00000', '00104', 0, 'null', '00002', 'null', '00005', 'T0005', '00104', '-', 'b', 'The situation entities of [the set] at the positions {positions}', '-', '-', '-', '-', '#'),
  ('00000', '00105', 0, 'null', '00005', 'null', '00002', 'T0006', '00105', '-', 'b', 'The positions of [the set] of the situation entities {situation entities}', '-', '-', '-', '-', '#'),
  ('00000', '00106', 0, 'null', '00002', 'null', '00002', 'T0007', '00106', '-', 'b', 'The situation entities of [the set] in a layer of the situation entities {situation entities}', '-', '-', '-', '-', '#'),
  ('00000', '00107', 0, 'null', '00002', 'null', '00002', 'T0008', '00107', '-', 'b', 'The situation entities of [the set] at a position of the situation entities {situation entities}', '-', '-', '-', '-', '#'),
  ('00000', '00108', 0, 'null', '00002', 'null', '00002', 'T0009', '00108', '-', 'b', 'The situation entities of [the set] in a square of the situation entities {situation entities}', '-', '-', '-', '-', '#'),
  ('00000', '00109', 0, 'null', '00002', 'null', '00007', 'T0010', '00109', '-', 'b', 'The situation entities of [the set] with the materials {materials}', '-', '-', '-', '-', '#'),
  ('00000', '00110', 0, 'null', '00007', 'null', '00002', 'T0011', '00110', '-', 'b', 'The materials of [the set] found in the situation entities {situation entities}', '-', '-', '-', '-', '#'),
  ('00000', '00111', 0, 'null', '00002', 'null', '00009', 'T0012', '00111', '-', 'b', 'The situation entities of [the set] in the wear environments {wear environments}', '-', '-', '-', '-', '#'),
  ('00000', '00112', 0, 'null', '00009', 'null', '00002', 'T0013', '00112', '-', 'b', 'The wear environments of [the set] of the situation entities {situation entities}', '-', '-', '-', '-', '#'),
  ('00000', '00113', 0, 'null', '00006', 'null', '00008', 'T0014', '00113', '-', 'b', 'The artifacts of [the set] made by the manufactures {manufactures}', '-', '-', '-', '-', '#'),
  ('00000', '00114', 0, 'null', '00008', 'null', '00006', 'T0015', '00114', '-', 'b', 'The manufactures of [the set] that made the artifacts {artifacts}', '-', '-', '-', '-', '#'),
  ('00000', '00115', 0, 'null', '00006', 'null', '00010', 'T0016', '00115', '-', 'b', 'The objects of [the set] with the wear uses {wear uses}', '-', '-', '-', '-', '#'),
  ('00000', '00116', 0, 'null', '00010', 'null', '00006', 'T0017', '00116', '-', 'b', 'The wear uses of [the set] on the objects {objects}', '-', '-', '-', '-', '#'),
  ('00000', '00300', 0, 'null', '00002', 'null', '00007', 'T0010', '00300', '-', 'm', 'Each situation entity of [the set] with its materials of {materials}', '-', '-', '-', '-', '#'),
  ('00000', '00200', 0, 'null', '00001', 'null', '00001', 'T0018', '00200', '-', 'b', 'The entities of [the set] with the attributes {attributes}', '-', '-', '-', '-', '#'),
  ('00000', '00600', 0, 'null', '00001', 'null', '00001', 'T0019', '00600', '-', 's', 'The union of [the set] and {the other set}', '-', 'Union', '-', '-', '#'),
  ('00000', '00700', 0, 'null', '00001', 'null', '00001', 'T0019', '00700', '-', 's', 'The intersection of [the set] and {the other set}', '-', 'Intersection', '-', '-', '#'),
  ('00000', '00800', 0, 'null', '00001', 'null', '00001', 'T0019', '00800', '-', 's', 'The entities of [the set] not in {the other set}', '-', 'Difference', '-', '-', '#'),
  ('00000', '10001', 0, 'null', '00001', 'null', '00001', 'T0020', '10001', '-', 'G', 'Group the entities of [the set] by {attribute}', '-', 'Group', '-', '-', '#'),
  ('00000', '10002', 0, 'null', '00001', 'null', '00001', 'T0021', '10002', '-', 'A', 'To the query {qname}, add the aggregate {aggr} and name it {name}', '-', 'Aggregate', '-', '-', '#'),
  ('00001', '20000', 0, '00010', '20000', '00000', '19999', 'T0018', '00200', '-', 'd', '-', '-', 'Hut floors', '-', '-', '#'));
CREATE TABLE IF NOT EXISTS QUERY_PARAMETERS(UserID VARCHAR(5), QueryID VARCHAR(5), Parameter INT, value VARCHAR(100));
CREATE TABLE IF NOT EXISTS LAST_QUERY AS SELECT * FROM QUERY WITH NO DATA;
CREATE TABLE IF NOT EXISTS LAST_QUERY_PARAMETERS AS SELECT * FROM QUERY_PARAMETERS WITH NO DATA;
CREATE TABLE IF NOT EXISTS SCOPE(ScopeID VARCHAR(100), UserID VARCHAR(5), QueryID VARCHAR(5)) AS SELECT * FROM (VALUES
  ('-1', '00001', '20000'));

-- how the entities of a concept are presented, and its icons
CREATE TABLE IF NOT EXISTS PRESENTATIONS(PresentID VARCHAR(5), PresentName VARCHAR(100), ConceptID VARCHAR(5), PresentClass VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00001', 'all details', '00001', 'presentations.AllDetails'), ('00002', 'entity IDs', '00001', 'null'),
  ('00003', 'many-to-many', '00001', 'presentations.ManyToMany'), ('00004', 'aggregate', '00001', 'presentations.Aggregate'));
CREATE TABLE IF NOT EXISTS ICONS(IconID VARCHAR(5), IconFile VARCHAR(100), ConceptID VARCHAR(5)) AS SELECT * FROM (VALUES
  ('00001', 'situation.gif', '00002'), ('00002', 'layer.gif', '00003'), ('00003', 'square.gif', '00004'),
  ('00004', 'position.gif', '00005'), ('00005', 'object.gif', '00006'), ('00006', 'material.gif', '00007'),
  ('00007', 'manufacture.gif', '00008'), ('00008', 'wearenv.gif', '00009'), ('00009', 'wearuse.gif', '00010'));
