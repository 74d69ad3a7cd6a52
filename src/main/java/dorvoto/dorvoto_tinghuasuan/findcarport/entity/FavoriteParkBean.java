package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

/**
 * Response of favoriteParkDetail. No caller reads any of its fields yet.
 */
public class FavoriteParkBean {
}
