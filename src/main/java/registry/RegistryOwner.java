package registry;

/** The owner an ApiRegistrar may be made for; it registers nothing of its own. */
public interface RegistryOwner {
}
