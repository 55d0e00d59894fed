package framework.map.sprite;

/**
 * Facing of a role: 0 down, 1 up, 2 left, 3 right (Role.getDirect()). The classes that implement
 * it use the numbers directly.
 */
public interface Direction
{
}
