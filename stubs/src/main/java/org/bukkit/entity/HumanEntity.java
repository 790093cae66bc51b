// Stand-in for the Bukkit API's HumanEntity.
package org.bukkit.entity;

public interface HumanEntity {
}
