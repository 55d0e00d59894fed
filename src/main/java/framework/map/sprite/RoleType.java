package framework.map.sprite;

/**
 * Kind of a role (Role.type): 1 hero, 2 NPC (the default), 3 enemy (XEnemy).
 */
public interface RoleType
{
}
