package sqip

/**
 * ISO 3166-1 alpha-2 country codes, stored by name.
 */
enum class Country {
  /**
   * Names must stay the two-letter codes, since the name is what is stored.
   */
  AU,
  CA,
  ES,
  FR,
  GB,
  IE,
  JP,
  US
}
