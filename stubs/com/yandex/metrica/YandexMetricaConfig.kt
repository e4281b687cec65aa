// Stand-in for the AppMetrica SDK's YandexMetricaConfig: the served SDK refuses MyApp's
// placeholder key and its analytics server can't be reached, so this keeps only the key.
package com.yandex.metrica

class YandexMetricaConfig private constructor(val apiKey: String){

    /**
     * This builder takes only the key; the real builder offers many more options.
     */
    class Builder(private val apiKey: String){
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object{
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}
