/*
 * Bound from properties under the kafka prefix: one shared block of listener concurrency and JAAS
 * login settings, plus a map of per-channel entries. Each entry has its own enable flag and
 * complete Spring Boot KafkaProperties. MutilKafkaConfiguration reads this once at startup to
 * decide which channels get Kafka clients and how they log in.
 */
package com.mimetia.h5g.ladder.configure.kafka;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.kafka.security.jaas.KafkaJaasLoginModuleInitializer;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "kafka")
public class MutilKafkaProperties {

    /**
     * Applied to every channel's listener container factory.
     */
    private int concurrency = MutilKafkaConfiguration.DEFAULT_CONCURRENCY;

    /**
     * When false, the other jass settings below are ignored and no JAAS initializer is created.
     */
    private boolean jassEnable = false;

    /**
     * Setting this to an empty value keeps the initializer's own default module instead of this
     * one.
     */
    private String jassLoginModule = "org.apache.kafka.common.security.plain.PlainLoginModule";

    /**
     * A null value likewise leaves the initializer's own default in place.
     */
    private KafkaJaasLoginModuleInitializer.ControlFlag jaasControlFlag = KafkaJaasLoginModuleInitializer.ControlFlag.REQUIRED;

    /**
     * No setter: configuration binding fills this map in place, and it is passed as is to the JAAS
     * initializer.
     */
    private final Map<String, String> jassOptions = new HashMap<>();

    /**
     * Keyed by channel name; each enabled key must resolve through
     * ChannelConstant.getChannelConstant or startup fails.
     */
    private Map<String, SingleKafkaProperties> channels = new HashMap<>();


    public int getConcurrency() {
        return concurrency;
    }

    public void setConcurrency(int concurrency) {
        this.concurrency = concurrency;
    }

    public boolean isJassEnable() {
        return jassEnable;
    }

    public void setJassEnable(boolean jassEnable) {
        this.jassEnable = jassEnable;
    }

    public String getJassLoginModule() {
        return jassLoginModule;
    }

    public void setJassLoginModule(String jassLoginModule) {
        this.jassLoginModule = jassLoginModule;
    }

    public KafkaJaasLoginModuleInitializer.ControlFlag getJaasControlFlag() {
        return jaasControlFlag;
    }

    public void setJaasControlFlag(KafkaJaasLoginModuleInitializer.ControlFlag jaasControlFlag) {
        this.jaasControlFlag = jaasControlFlag;
    }

    public Map<String, String> getJassOptions() {
        return jassOptions;
    }

    public Map<String, SingleKafkaProperties> getChannels() {
        return channels;
    }

    public void setChannels(Map<String, SingleKafkaProperties> channels) {
        this.channels = channels;
    }

    public static class SingleKafkaProperties {
        /**
         * Defaults to false, so a channel is ignored unless explicitly enabled.
         */
        private boolean enable;
        /**
         * Required for enabled channels; its bootstrap servers also decide which channels share a
         * consumer group id.
         */
        private KafkaProperties properties;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public KafkaProperties getProperties() {
            return properties;
        }

        public void setProperties(KafkaProperties properties) {
            this.properties = properties;
        }
    }
}
