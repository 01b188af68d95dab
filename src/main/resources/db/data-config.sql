-- Start data of the configuration store: JADSettings clears its cache of CTI settings every 30 seconds, so a change
-- made through the CTI settings table (the MBean ...,Type=CTISettings) reaches the next CTI login.
INSERT INTO GLOBAL_SETTINGS (Name, Value, Description) VALUES ('CTISettingsTableRefreshInSec', '30', 'Seconds the CTI settings are cached');
