package framework.map.sprite;

/**
 * Role.action: 0 stand, 1 walk. The animation is the facing for standing and facing + 4 for
 * walking.
 */
public interface RoleAction
{
}
