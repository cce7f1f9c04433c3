package user.common.router;

/**
 * An application that registers the actions of its modules with ModuleRouter at start.
 */
public interface IModuleApplication {

    /**
     * Must run before any module sends a request, or sends find nothing.
     */
    void registerModuleAction();
}
