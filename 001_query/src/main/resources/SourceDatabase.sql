-- The Amheida source database (H2): schema and sample data. Run by the INIT of the URL in
-- SourceDatabase.properties and SourceMSA.properties at each connection; a table that exists is
-- left as it is, so the sample data is loaded when the program first opens the database.

-- entities, with the coordinates in meters that relations.Distance compares
CREATE TABLE IF NOT EXISTS OBJS(ObjectID VARCHAR(10) PRIMARY KEY, X DOUBLE, Y DOUBLE) AS SELECT * FROM (VALUES
  ('O0001', 101, 100), ('O0002', 103, 102), ('O0003', 111, 96), ('O0004', 109, 94), ('O0005', 306, 119), ('O0006', 104, 100));
CREATE TABLE IF NOT EXISTS CTXTS(ContextID VARCHAR(10) PRIMARY KEY, X DOUBLE, Y DOUBLE) AS SELECT * FROM (VALUES
  ('C0001', 102, 101), ('C0002', 110, 95), ('C0003', 305, 118));
CREATE TABLE IF NOT EXISTS ARCHS(ArchitectureID VARCHAR(10) PRIMARY KEY, X DOUBLE, Y DOUBLE) AS SELECT * FROM (VALUES
  ('A0001', 100, 100), ('A0002', 300, 120));

-- objects in contexts (O0006 in two, one of them hypothetical), contexts in architectures
CREATE TABLE IF NOT EXISTS OBJ_CTXT(ObjectID VARCHAR(10), ContextID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('O0001', 'C0001', '-'), ('O0002', 'C0001', '-'), ('O0003', 'C0002', '-'), ('O0004', 'C0002', 'H'),
  ('O0005', 'C0003', '-'), ('O0006', 'C0001', '-'), ('O0006', 'C0002', 'H'));
CREATE TABLE IF NOT EXISTS ARCH_CTXT(ArchitectureID VARCHAR(10), ContextID VARCHAR(10)) AS SELECT * FROM (VALUES
  ('A0001', 'C0001'), ('A0001', 'C0002'), ('A0002', 'C0003'));

-- the values of the external tables; 00000 is the first entry of each list and filters nothing
CREATE TABLE IF NOT EXISTS PERIODS(PeriodID VARCHAR(10) PRIMARY KEY, PeriodName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('P0001', 'Roman'), ('P0002', 'Early Roman'), ('P0003', 'Augustan'), ('P0004', 'Late Roman'));
CREATE TABLE IF NOT EXISTS CULTURES(CultureID VARCHAR(10) PRIMARY KEY, CultureName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('CU001', 'Egyptian'), ('CU002', 'Greek'), ('CU003', 'Hellenistic Greek'));
CREATE TABLE IF NOT EXISTS NAMES_GEN(GenericID VARCHAR(10) PRIMARY KEY, GenericName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('NG001', 'Vessel'), ('NG002', 'Jar'), ('NG003', 'Coin'));
CREATE TABLE IF NOT EXISTS NAMES_PRIM(PrimaryID VARCHAR(10) PRIMARY KEY, PrimaryName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('NP001', 'Amphora'), ('NP002', 'Bowl'), ('NP003', 'Tetradrachm'));
CREATE TABLE IF NOT EXISTS MATERIALS(MaterialID VARCHAR(10) PRIMARY KEY, MaterialName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('MA001', 'Ceramic'), ('MA002', 'Fine ware'), ('MA003', 'Metal'), ('MA004', 'Bronze'));
CREATE TABLE IF NOT EXISTS MANUF_TECHS_O(ManuTechID VARCHAR(10) PRIMARY KEY, ManuTechName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('MO001', 'Wheel-made'), ('MO002', 'Struck'));
CREATE TABLE IF NOT EXISTS TOOL_MARKS(ToolMarkID VARCHAR(10) PRIMARY KEY, ToolMarkName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('TM001', 'Chisel'), ('TM002', 'Saw'));
CREATE TABLE IF NOT EXISTS DECORATIONS(DecorationID VARCHAR(10) PRIMARY KEY, DecorationName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('DE001', 'Painted'), ('DE002', 'Incised'));
CREATE TABLE IF NOT EXISTS MARKINGS(MarkingID VARCHAR(10) PRIMARY KEY, MarkingName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('MK001', 'Stamp'), ('MK002', 'Inscription'));
CREATE TABLE IF NOT EXISTS CTXT_TYPES(TypeID VARCHAR(10) PRIMARY KEY, TypeName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('CT001', 'Room fill'), ('CT002', 'Floor'), ('CT003', 'Pit'));
CREATE TABLE IF NOT EXISTS CATS_INT(InterpretiveID VARCHAR(10) PRIMARY KEY, InterpretiveName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('CI001', 'Domestic'), ('CI002', 'Refuse'));
CREATE TABLE IF NOT EXISTS CATS_ALT(AlternativeID VARCHAR(10) PRIMARY KEY, AlternativeName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('CA001', 'Occupation'), ('CA002', 'Abandonment'));
CREATE TABLE IF NOT EXISTS FEATURES_A(FeatureID VARCHAR(10) PRIMARY KEY, FeatureName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('FE001', 'Wall'), ('FE002', 'Doorway'));
CREATE TABLE IF NOT EXISTS ELEMENTS_A(ElementID VARCHAR(10) PRIMARY KEY, ElementName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('EL001', 'Mud brick'), ('EL002', 'Stone block'));
CREATE TABLE IF NOT EXISTS FABRICS_A(FabricID VARCHAR(10) PRIMARY KEY, FabricName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('FA001', 'Mud brick masonry'), ('FA002', 'Ashlar'));
CREATE TABLE IF NOT EXISTS MANUF_TECHS_A(ManuTechID VARCHAR(10) PRIMARY KEY, ManuTechName VARCHAR(100)) AS SELECT * FROM (VALUES
  ('00000', '(any)'), ('MT001', 'Moulded'), ('MT002', 'Dressed'));

-- the hierarchies: every node with itself (distance 0) and its descendants
CREATE TABLE IF NOT EXISTS PERIODS_DESC(nodeID VARCHAR(10), descendantID VARCHAR(10), distance INT) AS SELECT * FROM (VALUES
  ('P0001', 'P0001', 0), ('P0001', 'P0002', 1), ('P0001', 'P0003', 2), ('P0001', 'P0004', 1),
  ('P0002', 'P0002', 0), ('P0002', 'P0003', 1), ('P0003', 'P0003', 0), ('P0004', 'P0004', 0));
CREATE TABLE IF NOT EXISTS CULTURES_DESC(nodeID VARCHAR(10), descendantID VARCHAR(10), distance INT) AS SELECT * FROM (VALUES
  ('CU001', 'CU001', 0), ('CU002', 'CU002', 0), ('CU002', 'CU003', 1), ('CU003', 'CU003', 0));
CREATE TABLE IF NOT EXISTS NAMES_GEN_DESC(nodeID VARCHAR(10), descendantID VARCHAR(10), distance INT) AS SELECT * FROM (VALUES
  ('NG001', 'NG001', 0), ('NG001', 'NG002', 1), ('NG002', 'NG002', 0), ('NG003', 'NG003', 0));
CREATE TABLE IF NOT EXISTS NAMES_PRIM_DESC(nodeID VARCHAR(10), descendantID VARCHAR(10), distance INT) AS SELECT * FROM (VALUES
  ('NP001', 'NP001', 0), ('NP002', 'NP002', 0), ('NP003', 'NP003', 0));
CREATE TABLE IF NOT EXISTS MATERIALS_DESC(nodeID VARCHAR(10), descendantID VARCHAR(10), distance INT) AS SELECT * FROM (VALUES
  ('MA001', 'MA001', 0), ('MA001', 'MA002', 1), ('MA002', 'MA002', 0),
  ('MA003', 'MA003', 0), ('MA003', 'MA004', 1), ('MA004', 'MA004', 0));

-- the link tables; Hypothesis is '-' for a fact and 'H' for a hypothesis
CREATE TABLE IF NOT EXISTS OBJ_PERIOD(ObjectID VARCHAR(10), PeriodID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('O0001', 'P0002', '-'), ('O0002', 'P0003', '-'), ('O0003', 'P0004', '-'), ('O0004', 'P0003', 'H'),
  ('O0005', 'P0004', '-'), ('O0006', 'P0002', '-'));
CREATE TABLE IF NOT EXISTS OBJ_CULTURE(ObjectID VARCHAR(10), CultureID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('O0001', 'CU001', '-'), ('O0002', 'CU002', '-'), ('O0003', 'CU003', 'H'), ('O0004', 'CU001', '-'),
  ('O0005', 'CU002', '-'), ('O0006', 'CU003', '-'));
CREATE TABLE IF NOT EXISTS OBJ_NAME_GEN(ObjectID VARCHAR(10), GenericID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('O0001', 'NG002', '-'), ('O0002', 'NG002', '-'), ('O0003', 'NG001', '-'), ('O0004', 'NG003', '-'),
  ('O0005', 'NG003', 'H'), ('O0006', 'NG002', '-'));
CREATE TABLE IF NOT EXISTS OBJ_NAME_PRIM(ObjectID VARCHAR(10), PrimaryID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('O0001', 'NP001', '-'), ('O0002', 'NP001', '-'), ('O0003', 'NP002', '-'), ('O0004', 'NP003', '-'),
  ('O0005', 'NP003', '-'), ('O0006', 'NP002', 'H'));
CREATE TABLE IF NOT EXISTS OBJ_MATERIAL(ObjectID VARCHAR(10), MaterialID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('O0001', 'MA001', '-'), ('O0002', 'MA002', '-'), ('O0003', 'MA002', '-'), ('O0004', 'MA004', '-'),
  ('O0005', 'MA004', '-'), ('O0006', 'MA001', 'H'));
CREATE TABLE IF NOT EXISTS OBJ_MANUF_TECH(ObjectID VARCHAR(10), ManuTechID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('O0001', 'MO001', '-'), ('O0002', 'MO001', '-'), ('O0004', 'MO002', '-'), ('O0005', 'MO002', 'H'));
CREATE TABLE IF NOT EXISTS OBJ_TOOL_MARK(ObjectID VARCHAR(10), ToolMarkID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('O0003', 'TM001', '-'), ('O0005', 'TM002', 'H'));
CREATE TABLE IF NOT EXISTS OBJ_DECORATION(ObjectID VARCHAR(10), DecorationID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('O0002', 'DE001', '-'), ('O0003', 'DE002', 'H'), ('O0006', 'DE001', '-'));
CREATE TABLE IF NOT EXISTS OBJ_MARKING(ObjectID VARCHAR(10), MarkingID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('O0001', 'MK001', '-'), ('O0004', 'MK002', '-'), ('O0005', 'MK002', 'H'));
CREATE TABLE IF NOT EXISTS CTXT_CTXT_TYPE(ContextID VARCHAR(10), TypeID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('C0001', 'CT001', '-'), ('C0002', 'CT002', '-'), ('C0002', 'CT001', 'H'), ('C0003', 'CT003', '-'));
CREATE TABLE IF NOT EXISTS CTXT_CAT_INT(ContextID VARCHAR(10), InterpretiveID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('C0001', 'CI001', '-'), ('C0002', 'CI001', '-'), ('C0003', 'CI002', 'H'));
CREATE TABLE IF NOT EXISTS CTXT_CAT_ALT(ContextID VARCHAR(10), AlternativeID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('C0001', 'CA001', '-'), ('C0002', 'CA001', 'H'), ('C0003', 'CA002', '-'));
CREATE TABLE IF NOT EXISTS ARCH_FEATURES_A(ArchitectureID VARCHAR(10), FeatureID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('A0001', 'FE001', '-'), ('A0001', 'FE002', '-'), ('A0002', 'FE001', 'H'));
CREATE TABLE IF NOT EXISTS ARCH_ELEMENTS_A(ArchitectureID VARCHAR(10), ElementID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('A0001', 'EL001', '-'), ('A0002', 'EL002', '-'));
CREATE TABLE IF NOT EXISTS ARCH_FABRICS_A(ArchitectureID VARCHAR(10), FabricID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('A0001', 'FA001', '-'), ('A0002', 'FA002', 'H'));
CREATE TABLE IF NOT EXISTS ARCH_MANUF_TECH_A(ArchitectureID VARCHAR(10), ManuTechID VARCHAR(10), Hypothesis CHAR(1)) AS SELECT * FROM (VALUES
  ('A0001', 'MT001', '-'), ('A0002', 'MT002', '-'));

-- the result sets of the pages: a query, and the entities it found
CREATE TABLE IF NOT EXISTS PAST_QUERIES(QueryID INT, QueryDescription VARCHAR(2000), QueryType VARCHAR(10));
CREATE TABLE IF NOT EXISTS PAST_RESULTS(QueryID INT, ResultID VARCHAR(10), Info VARCHAR(10));
