/*
 * Inherits the base step unchanged, so task returns 1 at once.
 */
package Adventure;

public class HeroineFadeIn extends AdvTask {
}
