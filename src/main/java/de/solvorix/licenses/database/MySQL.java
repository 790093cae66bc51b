/*
 * Records which licenses each player owns in one prefixed sales table, reached through a HikariCP
 * pool. connect must run first, since it builds the pool and creates the table. Each later method
 * borrows a connection, runs one statement and releases it. Player UUIDs are sent as 32 hex digits
 * and stored as BINARY(16) through UNHEX. The player_license unique key together with INSERT
 * IGNORE makes a repeated grant a silent no-op, and SQL errors are printed and swallowed
 * everywhere except in connect.
 */
package de.solvorix.licenses.database;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import de.solvorix.licenses.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MySQL {

    private HikariDataSource dataSource;
    private HikariConfig config;
    private String tablePrefix;

    public MySQL(HikariConfig config, String tablePrefix) {
        this.config = config;
        this.tablePrefix = tablePrefix;
    }

    public void connect() throws Exception {
        // The pool is built here rather than in the constructor, so bad settings surface when
        // connect is called.
        dataSource = new HikariDataSource(config);
        PreparedStatement stmt = null;
        try (Connection con = dataSource.getConnection()) {
            // The unique key allows one row per player and license; the datetime default is never
            // used by the inserts below, which each pass their own time.
            stmt = con.prepareStatement("CREATE TABLE IF NOT EXISTS " + this.getTableName("sales") + " (player BINARY(16) NOT NULL, license VARCHAR(32) NOT NULL, datetime TIMESTAMP NOT NULL DEFAULT NOW(), UNIQUE KEY player_license (player,license))");
            stmt.execute();
        } catch (SQLException e) {
            // Rethrown so the caller learns setup failed, while the finally block still closes the
            // statement.
            throw e;
        } finally {
            try {
                if(stmt != null) stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void disconnect() {
        // The null check lets disconnect run even if connect never did.
        if (this.dataSource != null) this.dataSource.close();

    }

    public void addSale(UUID uuid, String license) {
        PreparedStatement stmt = null;
        try (Connection con = this.dataSource.getConnection()) {
            stmt = con.prepareStatement("INSERT IGNORE INTO " + this.getTableName("sales") + " (player,license,datetime) VALUES (UNHEX(?),?,?)");
            // stripUUID drops the four dashes, leaving the 32 hex digits that UNHEX packs into the
            // column's 16 bytes.
            stmt.setString(1, Utils.stripUUID(uuid));
            stmt.setString(2, license);
            stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
            stmt.execute();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {

                if(stmt != null) stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void addSales(UUID uuid, List<String> licenses) {
        PreparedStatement stmt = null;
        try (Connection con = this.dataSource.getConnection()) {
            // One prepared statement is reused for every license, each adding one row to a single
            // batch.
            stmt = con.prepareStatement("INSERT IGNORE INTO " + this.getTableName("sales") + " (player,license,datetime) VALUES (UNHEX(?),?,?)");
            for (String license : licenses) {
                stmt.setString(1, Utils.stripUUID(uuid));
                stmt.setString(2, license);
                stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
                stmt.addBatch();
            }
            stmt.executeBatch();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if(stmt != null) stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getLicenses(UUID uuid) {
        List<String> licenses = new ArrayList<>();
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try (Connection con = this.dataSource.getConnection()) {
            // No ORDER BY is used, so the licenses come back in whatever order the database
            // returns them.
            stmt = con.prepareStatement("SELECT license FROM " + this.getTableName("sales") + " WHERE player=UNHEX(?)");
            stmt.setString(1, Utils.stripUUID(uuid));
            rs = stmt.executeQuery();
            while (rs.next()) licenses.add(rs.getString(1));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if(stmt != null) stmt.close();
                if(rs != null) rs.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Returns whatever was collected, even if an unexpected error occurred
            return licenses;
        }
    }

    /**
     * This uses the same batched INSERT IGNORE as addSales, so rows the player already has stay
     * even if they are not in the list.
     */
    public void setLicenses(UUID uuid, List<String> licenses) {
        PreparedStatement stmt = null;
        try (Connection con = this.dataSource.getConnection()) {
            stmt = con.prepareStatement("INSERT IGNORE INTO " + this.getTableName("sales") + " (player,license,datetime) VALUES (UNHEX(?),?,?)");
            for (String l : licenses) {
                stmt.setString(1, Utils.stripUUID(uuid));
                stmt.setString(2, l);
                stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
                stmt.addBatch();
            }
            stmt.executeBatch();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if(stmt != null) stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeLicense(UUID uuid, String license) {
        PreparedStatement stmt = null;
        try (Connection con = this.dataSource.getConnection()) {
            // Only the row matching both player and license is deleted, and no match changes
            // nothing.
            stmt = con.prepareStatement("DELETE IGNORE FROM " + this.getTableName("sales") + " WHERE license=? AND player=UNHEX(?)");
            stmt.setString(1, license);
            stmt.setString(2, Utils.stripUUID(uuid));
            stmt.execute();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if(stmt != null) stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasLicense(UUID uuid, String license) {
        boolean result;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try (Connection con = this.dataSource.getConnection()) {
            // Only existence matters, so whether rs.next() finds a row is the whole answer.
            stmt = con.prepareStatement("SELECT 1 FROM " + this.getTableName("sales") + " WHERE player=UNHEX(?) AND license=? LIMIT 1");
            stmt.setString(1, Utils.stripUUID(uuid));
            stmt.setString(2, license);
            rs = stmt.executeQuery();
            result = rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed query reads as the player not owning the license.
            return false;
        } finally {
            try {
                if(stmt != null) stmt.close();
                if(rs != null) rs.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private String getTableName(String table) {
        // The prefix is joined without a separator, so prefix "lic_" gives "lic_sales".
        return this.tablePrefix + table;
    }

}
