// Host platform stand-in: the stand-in has one database for every route.
package kd.bos.db;

public class DBRoute {

    public DBRoute(String routeKey) {
    }
}
