/*
 * Lists two sound categories: gunfire and explosions.
 */
package audio.ambiance;

public enum SoundCategory {
    gunfire,
    
    explosions,
}
