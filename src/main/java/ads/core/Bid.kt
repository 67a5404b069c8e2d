package ads.core

/** One eCPM layer: (price floor, ad unit id). */
typealias Bid = Pair<Double, String>
