package standin.server;

/** One functional area of the stand-in back end: registers its routes (see StandInServer.areas). */
public interface Area {
    void register(Router r, Store s);
}
