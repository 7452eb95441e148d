-- Sample functions for the cursor tests on PostgreSQL, standing in for Oracle and Tibero procedures.
CREATE OR REPLACE FUNCTION cen_search("ID" INT, "NAME" VARCHAR, OUT "C1" REFCURSOR, OUT "C2" REFCURSOR) AS $$
BEGIN
	OPEN "C1" FOR SELECT "ID" AS "ID", "NAME" AS "NAME";
	OPEN "C2" FOR SELECT N AS "N" FROM generate_series(1, "ID") N;
END $$ LANGUAGE plpgsql;
CREATE OR REPLACE FUNCTION cen_save("ID" INT, "NAME" VARCHAR, OUT "O_MSG" VARCHAR) AS $$
BEGIN
	"O_MSG" := 'saved ' || "NAME";
END $$ LANGUAGE plpgsql;
