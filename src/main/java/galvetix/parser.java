package galvetix;

/**
 * Has no fields or methods, only the default constructor.
 */
public class parser {}
