package unnamed;

public interface NameResolver {
    String getFileName(String url);
}
